/*
 * Declares the Retrofit endpoints for the mall and bag: dressing and buying goods, sending rings,
 * the wishing well, and tab and product listings. Each call returns a cold RxJava Single with a
 * GSBaseResponse payload and sends one request per subscription.
 */
package game.social.api

import com.melvabex.gs.repository.source.api.GSMallAPIModel
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MallApi {

    @POST("SOCIALGAME_BAG_PROP_DRESS")
    fun dressMallGoods(@Body data: GSMallAPIModel.GSMallGoodsDressRequest): Single<GSBaseResponse<GSMallAPIModel.GSMallGoodsDressModel>>

    @POST("SOCIALGAME_SHOPPING_PRODUCT_BUY")
    fun buyMallGoods(@Body data: GSMallAPIModel.GSMallBuyGoodsRequest): Single<GSBaseResponse<GSMallAPIModel.GSMallBuyGoodsModel>>

    /**
     * Returns the same GSMallBagModel type as getBagPropItems, so the reply has the shape of a bag
     * listing.
     */
    @POST("SOCIALGAME_BAG_SENDRING")
    fun sendRing(@Body data: GSMallAPIModel.GSSendRingRequest): Single<GSBaseResponse<GSMallAPIModel.GSMallBagModel>>

    @GET("SOCIALGAME_WISHING_WELL_LIST")
    fun getWishingWellList(): Single<GSBaseResponse<GSMallAPIModel.GSMallWishWellModel>>

    /**
     * Sends both a String tab and an Int tab_type, whereas getMallProductList takes only tab_type.
     */
    @GET("SOCIALGAME_BAG_PROP_ITEMS")
    fun getBagPropItems(@Query("tab") tab: String, @Query("tab_type") tabType: Int): Single<GSBaseResponse<GSMallAPIModel.GSMallBagModel>>

    @GET("SOCIALGAME_SHOPPING_TABINFO")
    fun getMallTabInfo(@Query("source") source: Int): Single<GSBaseResponse<GSMallAPIModel.GSMallTabModel>>

    @GET("SOCIALGAME_SHOPPING_PRODUCT_LIST")
    fun getMallProductList(@Query("tab_type") tabType: Int): Single<GSBaseResponse<GSMallAPIModel.GSMallListModel>>

}
