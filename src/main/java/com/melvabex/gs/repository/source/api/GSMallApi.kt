package com.melvabex.gs.repository.source.api

import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Mall API: goods of a tab, the bag, buying, dressing, rings, tabs and the wishing well.
 * Each path is a service-info key (HostSelectionInterceptor looks its URL up).
 */
interface GSMallApi {

    @GET("SG_MALL_GOODS_LIST")
    fun familyList(@Query("goods_type") type: Int): Single<GSBaseResponse<GSMallAPIModel.GSMallListModel>>

    @GET("SG_MALL_BAG_LIST")
    fun bagList(@Query("bag_prop") bagProp: String, @Query("tab_type") tabType: Int): Single<GSBaseResponse<GSMallAPIModel.GSMallBagModel>>

    @POST("SG_MALL_BUY_GOODS")
    fun buyGoods(@Body request: GSMallAPIModel.GSMallBuyGoodsRequest): Single<GSBaseResponse<GSMallAPIModel.GSMallBuyGoodsModel>>

    @POST("SG_MALL_GOODS_DRESS")
    fun goodsDress(@Body request: GSMallAPIModel.GSMallGoodsDressRequest): Single<GSBaseResponse<GSMallAPIModel.GSMallGoodsDressModel>>

    @POST("SG_MALL_SEND_RING")
    fun sendRing(@Body request: GSMallAPIModel.GSSendRingRequest): Single<GSBaseResponse<GSMallAPIModel.GSMallBagModel>>

    @GET("SG_MALL_TAB_INFO")
    fun mallTab(@Query("source") source: Int): Single<GSBaseResponse<GSMallAPIModel.GSMallTabModel>>

    @GET("SG_MALL_WISHING_WELL_LIST")
    fun wishWellList(): Single<GSBaseResponse<GSMallAPIModel.GSMallWishWellModel>>
}
