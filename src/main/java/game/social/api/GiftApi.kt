package game.social.api

import com.melvabex.gs.repository.source.api.GSGiftAPIModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import l.b.q_2
import r.z.a_2
import r.z.f_2
import r.z.o_2
import r.z.t_2

/**
 * Every call here returns q_2, not the i0 used by the other API interfaces, so call chains mixing
 * them must bridge the two types.
 */
interface GiftApi {

    @o_2("SOCIALGAME_BAG_SENDGIFT")
    fun sendBagGift(@a_2 data: GSGiftAPIModel.GSBagGift): q_2<GSBaseResponse<GSGiftAPIModel.BagResponse>>

    @f_2("SOCIALGAME_BAG_ITEMS")
    fun getBagItems(@t_2("tab") tab: String): q_2<GSBaseResponse<GSGiftAPIModel.BagResponse>>

    @f_2("SG_GIFTWALL_FIRST_SCREEN")
    fun getGiftWallFirstScreen(@t_2("buz_type") bussinessType: Int): q_2<GSBaseResponse<GSGiftAPIModel.WallResponse>>

    @o_2("SG_SENDGIFT_BUZ_SEND_V1")
    fun sendGift(@a_2 data: GSGiftAPIModel.GSGift): q_2<GSBaseResponse<GSGiftAPIModel.CoinData>>

}
