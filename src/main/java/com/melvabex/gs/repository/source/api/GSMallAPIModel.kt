/*
 * Gathers the mall API's bodies as nested data classes of one object. Goods come grouped by
 * goods_type under a tab name, and each GoodsItem offers PriceSku options. Buying posts one option
 * inside GSMallBuyGoodsRequest and gets back the item's ids and the new coin balance. Bag groups
 * mirror goods groups but hold BagItems that wrap a GoodsItem as detail, and the tab and
 * wishing-well replies sit beside them.
 */
package com.melvabex.gs.repository.source.api

/**
 * Request and reply bodies of the mall API (GSMallApi), named as the server sends them.
 */
object GSMallAPIModel {

    /**
     * Coin amounts here are Floats, unlike the Long counts of the gift API's CoinInfo.
     */
    data class CoinInfoModel(val num: Float?, val coin_kind: String?, val history_num: Float?)

    data class ActivityInfo(val desc: String?, val color: String?, val back_color: String?)

    /**
     * One price option of a goods item; its price_type and timeout match the fields of
     * GSMallBuyGoodsSkuRequest, which carries a chosen option in a purchase.
     */
    data class PriceSku(
        val desc: String?,
        val price: Float?,
        val price_type: Int?,
        val timeout: Long?,
        val is_show_time: Boolean?
    )

    data class GoodsItem(
        val can_buy: Int?,
        val goods_id: Long?,
        val goods_name: String?,
        val goods_desc: String?,
        val sub_goods_desc: String?,
        val goods_url: String?,
        val goods_cover: String?,
        val goods_tag: String?,
        val start_color: String?,
        val end_color: String?,
        val skip_url: String?,
        val price_sku: List<PriceSku>?,
        val activity_info: ActivityInfo?
    )

    /**
     * goods_list may be null, and so may each entry in it, so readers must check both.
     */
    data class GoodsGroup(val goods_type: Int, val tab: String?, val goods_list: List<GoodsItem?>?)

    /** Reply of the goods list of one mall tab */
    data class GSMallListModel(val coin_info: CoinInfoModel?, val goods_info: List<GoodsGroup>?)

    /**
     * dated_desc, dated_col and detail are declared non-null, unlike the nullable fields of the
     * groups around them.
     */
    data class BagItem(
        val goods_id: String?,
        val props_id: Long,
        val dated_desc: String,
        val dated_col: String,
        val buz_data: String?,
        val num_desc: String?,
        val num_desc_col: String?,
        val detail: GoodsItem
    )

    data class BagGroup(val goods_type: Int, val tab: String?, val goods_list: List<BagItem>?)

    /** Reply of the bag list, and of a sent ring (the sender's rings left) */
    data class GSMallBagModel(val list: List<BagGroup>?)

    data class GSMallBuyGoodsSkuRequest(val price_type: Int, val price: Int, val timeout: Long)

    data class GSMallBuyGoodsRequest(val goods_type: Int, val goods_id: Long, val sku: GSMallBuyGoodsSkuRequest)

    data class GSMallBuyGoodsModel(val goods_id: String?, val props_id: Long?, val coin_info: CoinInfoModel?)

    /**
     * The action string and the item's props_id and goods_id go to SG_MALL_GOODS_DRESS. The reply
     * also carries an action, along with the item's name and picture URL.
     */
    data class GSMallGoodsDressRequest(val action: String, val props_id: Long, val goods_id: String, val goods_type: Long)

    data class GSMallGoodsDressModel(
        val action: String?,
        val goods_type: String?,
        val goods_id: String?,
        val goods_name: String?,
        val goods_url: String?
    )

    /**
     * This is the only body here with camelCase names, so Gson sends the keys as propsId, goodsId
     * and so on unless its setup renames them.
     */
    data class GSSendRingRequest(val propsId: Long, val goodsId: String, val sender: Long, val recipient: Long, val num: Long)

    data class TabInfoModel(val tab_type: Int, val name: String)

    /**
     * Reply of SG_MALL_TAB_INFO: the coin balance together with the tab list, where each tab has a
     * tab_type and a display name.
     */
    data class GSMallTabModel(val coin_info: CoinInfoModel?, val tab_info: List<TabInfoModel>?)

    /**
     * One wishing-well activity; only family_id has a default value, null, so a reply without it
     * still builds.
     */
    data class WishWellItem(
        val active_id: Int?,
        val active_name: String?,
        val start_at: String?,
        val end_at: String?,
        val img_url: String?,
        val schema: String?,
        val svga_url: String?,
        val remaining_time: Long?,
        val status: Int?,
        val family_id: Long? = null
    )

    data class GSMallWishWellModel(val wishing_well_list: List<WishWellItem>?)
}
