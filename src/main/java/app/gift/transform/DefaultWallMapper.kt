/*
 * Flattens the default wall of a wall response into a GSGift.GSGiftWall, building one Gift and its
 * resource model per gift. Missing icons, resource or extraData fall back to empty strings, zero
 * or 1. The Gift positions that BagMapper fills from bag items get fixed values here instead.
 */
package app.gift.transform

import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.source.api.GSGiftAPIModel
import io.reactivex.functions.Function

/**
 * 礼物模块数据转换类
 * 处理数据格式转换
 */
object DefaultWallMapper : Function<GSGiftAPIModel.WallResponse, GSGift.GSGiftWall> {

    override fun apply(it: GSGiftAPIModel.WallResponse): GSGift.GSGiftWall {
        val gifts = mutableListOf<GSGift.Gift>()
        // This alias is needed because the inner forEach's it shadows the response, and each gift
        // reads the wall id from it.
        val wallResponse = it

        // Only default_wall is read, and a missing wall or gift list gives an empty wall.
        it.default_wall?.gifts?.forEach {
            val cover = it.icons?.getOrNull(0)?.url_3x ?: ""
            // id, receiver_exp, currency_num and gift_type are copied without defaults, unlike
            // BagMapper, where they come through an optional detail.
            val id = it.id
            val giftUrl3x = it.resource?.gift_url_3x ?:""
            val originalCoins = it.receiver_exp
            val name = it.name ?: ""
            val currencyPrice = it.currency_num
            // Every gift from one response gets the same wall id, with 0L as the fallback.
            val wallId = wallResponse.default_wall?.id ?: 0L
            val giftType = it.gift_type
            val coverEffectType = it.extraData?.type ?: 1

            val coverEffectPic = it.extraData?.pic ?: ""
            val coverEffectText = it.extraData?.text ?: ""
            val coverEffectSchema = it.extraData?.schema ?: ""

            val resId = it.resource?.id ?: 0
            val resName = it.resource?.name ?: ""
            val resType = it.resource?.type ?: 0
            val resChatUrl = it.resource?.chat_url ?: ""
            val resGiftUrl2x = it.resource?.gift_url_2x ?: ""
            val resGiftUrl3x = it.resource?.gift_url_3x ?: ""
            val resMsgUrl2x = it.resource?.msg_url_2x ?: ""
            val resMsgUrl3x = it.resource?.msg_url_3x ?: ""
            val resUrl = it.resource?.res_url ?: ""
            val resMd5 = it.resource?.res_md5 ?: ""
            val resAnimationTime = it.resource?.animation_time ?: 0
            val resCompress = it.resource?.compress ?: 0
            val resPreload = it.resource?.preload ?: 0

            val resModel = GSGift.GiftResModel("", resId, resName,
                    resType, resChatUrl, resGiftUrl2x,
                    resGiftUrl3x, resMsgUrl2x, resMsgUrl3x,
                    resUrl, resMd5, "",
                    resAnimationTime, resCompress, resPreload)
            // Where BagMapper passes propsId, num, datedExpireDesc, goodsId and datedCol, this
            // passes 0L, 1 and three empty strings. So every wall gift has a count of 1.
            gifts.add(GSGift.Gift(id, giftUrl3x, originalCoins, name, currencyPrice,
                    wallId,
                    0L,
                    1,
                    "",
                    "",
                    cover,
                    "",
                    giftType,
                    "",
                    coverEffectType,
                    coverEffectText,
                    coverEffectPic,
                    coverEffectSchema,
                    resModel))
        }

        return GSGift.GSGiftWall(gifts)
    }
}
