/*
 * Converts a bag API response into a GSGift.GSGiftWall, passing Gift arguments in the same order
 * as DefaultWallMapper. Each item's nested detail, resource and extraData objects may be absent.
 * Every read from them falls back to an empty string, zero or, for the cover effect type, 1.
 * Count, props id, goods id and dated fields come from the item itself.
 */
package app.gift.transform

import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.source.api.GSGiftAPIModel
import io.reactivex.functions.Function

object BagMapper : Function<GSGiftAPIModel.BagResponse, GSGift.GSGiftWall> {
    override fun apply(it: GSGiftAPIModel.BagResponse): GSGift.GSGiftWall {
        val gifts = mutableListOf<GSGift.Gift>()
        // A null items list gives a wall with no gifts rather than an error, and items keep their
        // response order.
        it.items?.forEach {
            // Only the first icon is used, so an item with no icons gets an empty cover.
            val cover = it.detail?.icons?.firstOrNull()?.url_3x ?: ""
            val id = it.detail?.id ?: 0L
            val giftUrl3x = it.detail?.resource?.gift_url_3x ?: ""
            val originalCoins = it.detail?.receiver_exp ?: 0
            val name = it.detail?.name ?: ""
            val currencyPrice = it.detail?.currency_num ?: 0
            val giftType = it.detail?.gift_type ?: 0
            val propsId = it.props_id
            val num = it.num
            // When extraData or its type is missing this defaults to 1, not 0, as
            // DefaultWallMapper also does.
            val coverEffectType = it.extraData?.type ?: 1

            val coverEffectPic = it.extraData?.pic ?: ""
            val coverEffectText = it.extraData?.text ?: ""
            val coverEffectSchema = it.extraData?.schema ?: ""

            val resId = it.detail?.resource?.id ?: 0
            val resName = it.detail?.resource?.name ?: ""
            val resType = it.detail?.resource?.type ?: 0
            val resChatUrl = it.detail?.resource?.chat_url ?: ""
            val resGiftUrl2x = it.detail?.resource?.gift_url_2x ?: ""
            val resGiftUrl3x = it.detail?.resource?.gift_url_3x ?: ""
            val resMsgUrl2x = it.detail?.resource?.msg_url_2x ?: ""
            val resMsgUrl3x = it.detail?.resource?.msg_url_3x ?: ""
            val resUrl = it.detail?.resource?.res_url ?: ""
            val resMd5 = it.detail?.resource?.res_md5 ?: ""
            val resAnimationTime = it.detail?.resource?.animation_time ?: 0
            val resCompress = it.detail?.resource?.compress ?: 0
            val resPreload = it.detail?.resource?.preload ?: 0

            // The first and twelfth constructor arguments are always empty strings here. giftUrl3x
            // above reads the same resource field as resGiftUrl3x.
            val resModel = GSGift.GiftResModel("", resId, resName,
                    resType, resChatUrl, resGiftUrl2x,
                    resGiftUrl3x, resMsgUrl2x, resMsgUrl3x,
                    resUrl, resMd5, "",
                    resAnimationTime, resCompress, resPreload)

            val datedCol = it.dated_col
            val datedExpireDesc = it.dated_desc
            val goodsId = it.goods_id ?: ""
            // The sixth argument is 0L where DefaultWallMapper passes the wall id. propsId, num,
            // datedExpireDesc and datedCol go in unchanged, while goodsId falls back to an empty
            // string.
            gifts.add(GSGift.Gift(id, giftUrl3x, originalCoins, name, currencyPrice,
                    0L,
                    propsId,
                    num,
                    datedExpireDesc,
                    goodsId,
                    cover,
                    "",
                    giftType,
                    datedCol,
                    coverEffectType,
                    coverEffectText,
                    coverEffectPic,
                    coverEffectSchema,
                    resModel))
        }

        return GSGift.GSGiftWall(gifts)
    }
}
