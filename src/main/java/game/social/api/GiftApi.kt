package game.social.api

import com.melvabex.gs.repository.source.api.GSGiftAPIModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.Maybe
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every call here returns Maybe, not the Single used by the other API interfaces, so call chains mixing
 * them must bridge the two types.
 */
interface GiftApi {

    @POST("SOCIALGAME_BAG_SENDGIFT")
    fun sendBagGift(@Body data: GSGiftAPIModel.GSBagGift): Maybe<GSBaseResponse<GSGiftAPIModel.BagResponse>>

    @GET("SOCIALGAME_BAG_ITEMS")
    fun getBagItems(@Query("tab") tab: String): Maybe<GSBaseResponse<GSGiftAPIModel.BagResponse>>

    @GET("SG_GIFTWALL_FIRST_SCREEN")
    fun getGiftWallFirstScreen(@Query("buz_type") bussinessType: Int): Maybe<GSBaseResponse<GSGiftAPIModel.WallResponse>>

    @POST("SG_SENDGIFT_BUZ_SEND_V1")
    fun sendGift(@Body data: GSGiftAPIModel.GSGift): Maybe<GSBaseResponse<GSGiftAPIModel.CoinData>>

}
