/*
 * Builds the list items for one page of voice rooms from the API response. The page number in the
 * action decides whether banners and the empty placeholder appear. The paging token and has-more
 * flag are passed through so the caller can load the next page.
 */
package app.gs.voice.message

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.GSVoicePage
import io.reactivex.functions.Function

internal class VoicePageMapper(private val action: GSVoiceAction.LoadVoicePage) : Function<GSVoicePage, GSVoice.VoicePageData> {
    override fun apply(it: GSVoicePage): GSVoice.VoicePageData {
        val items = arrayListOf<GSVoice.Item>()
        //添加轮播
        it.banners?.let { list ->
            if (list.isNotEmpty()) {
                // Banners go only at the top of page 1. On later pages, and when the list is
                // empty, no banner item is added.
                if (action.page == 1) {
                    val element = arrayListOf<GSVoice.Banner.BannerItem>()
                    list.forEach { banner ->
                        element.add(
                            GSVoice.Banner.BannerItem(
                                image = banner.img,
                                schema = banner.schema
                            )
                        )
                    }
                    // All banners are grouped into a single carousel item, not one item per
                    // banner.
                    items.add(GSVoice.Banner(element = element))
                }
            }
        }

        // Each room becomes one item in API order. Null fields become empty strings, 0 or an empty
        // image list.
        it.room_list?.forEach { room ->
            items.add(
                GSVoice.Room(
                    roomTitle = room.room_title ?: "",
                    roomCover = room.room_cover ?: "",
                    userCount = room.user_count ?: 0,
                    userImgList = room.user_img_list ?: arrayListOf(),
                    bgColor = room.bg_color ?: "",
                    roomId = room.room_id ?: "",
                    ownerUid = room.owner_uid ?: 0L,
                    roomPattern = room.room_pattern ?: 0,
                    schema = room.schema ?: "",
                )
            )
        }

        // A null or empty room list on page 1 adds the empty-page marker after any banner. On page
        // 2 with no rooms, items stays empty.
        if (it.room_list.isNullOrEmpty()) {
            //添加空页面
            if (action.page == 1) {
                items.add(GSVoice.EmptyPage)
            }
        }

        // If has_more is missing it is treated as false, which stops further paging. A missing
        // page_token becomes an empty string.
        return GSVoice.VoicePageData(
            items = items,
            hasMore = it.has_more ?: false,
            token = it.page_token ?: ""
        )
    }
}
