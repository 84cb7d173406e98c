package app.gift.transform

import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.source.api.GSGiftAPIModel
import io.reactivex.functions.Function

/**
 * 礼物模块数据转换类
 * 处理数据格式转换
 */
object DefaultWallMapper : Function<GSGiftAPIModel.WallResponse, GSGift.GSGiftWall> {

    /**
     * Maps each gift of default_wall to a GSGift.Gift. A null default_wall or gift list gives an
     * empty wall, not an error.
     */
    override fun apply(it: GSGiftAPIModel.WallResponse): GSGift.GSGiftWall {
        val gifts = mutableListOf<GSGift.Gift>()
        val wallResponse = it

        it.default_wall?.gifts?.forEach {
            val cover = it.icons?.getOrNull(0)?.url_3x ?: ""
            val id = it.id
            val giftUrl3x = it.resource?.gift_url_3x ?:""
            val originalCoins = it.receiver_exp
            val name = it.name ?: ""
            val currencyPrice = it.currency_num
            // Every gift carries the wall's own id, or 0L when the wall has none.
            val wallId = wallResponse.default_wall?.id ?: 0L
            val giftType = it.gift_type
            // Effect type falls back to 1 without extraData; its pic, text and schema fall back to
            // "".
            val coverEffectType = it.extraData?.type ?: 1

            val coverEffectPic = it.extraData?.pic ?: ""
            val coverEffectText = it.extraData?.text ?: ""
            val coverEffectSchema = it.extraData?.schema ?: ""

            val i0 = it.resource?.id ?: 0
            val i1 = it.resource?.name ?: ""
            val i2 = it.resource?.type ?: 0
            val i3 = it.resource?.chat_url ?: ""
            val i4 = it.resource?.gift_url_2x ?: ""
            val i5 = it.resource?.gift_url_3x ?: ""
            val i6 = it.resource?.msg_url_2x ?: ""
            val i7 = it.resource?.msg_url_3x ?: ""
            val i8 = it.resource?.res_url ?: ""
            val i9 = it.resource?.res_md5 ?: ""
            val i10 = it.resource?.animation_time ?: 0
            val i11 = it.resource?.compress ?: 0
            val i12 = it.resource?.preload ?: 0

            // A missing resource still yields a model, with 0 or "" in every field.
            val resModel = GSGift.GiftResModel("", i0, i1,
                    i2, i3, i4,
                    i5, i6, i7,
                    i8, i9, "",
                    i10, i11, i12)
            // The 0L, 1 and "" slots are the ones BagMapper fills from the bag item: props id,
            // count, expiry text, goods id and dated column.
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
