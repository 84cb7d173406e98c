/*
 * Implements MallDataSource against the remote GSMallApi. It turns server responses for the mall,
 * the user's bag, purchases, dressing, ring sending, tab groups and wish wells into app models.
 * Each method makes one API call and maps the result inside an RxJava Single; the mall, bag and
 * ring calls first pass through ResponseTransformers.transformer(), while the purchase, dress, tab
 * and wish-well calls map the raw response. The listing methods flatten grouped server data into
 * one List<GSMall>, where a TabTitle row comes before the ShoppingMall rows of its group. The only
 * local state is one boolean in the injected SharedPreferences: the purchase path clears it, and
 * both purchase and mall-listing results report it as buyTipState.
 */
package com.melvabex.gs.repository.data.mall.source.remote

import android.content.SharedPreferences
import app.gift.model.BuyGoodsData
import app.gift.model.CoinInfo
import app.gift.model.DressGoodsData
import com.melvabex.gs.repository.data.mall.GSMall
import app.gift.model.MallData
import app.gift.model.GSMallWishWellData
import app.gift.model.TabInfo
import app.gift.model.TabMallGroupRecommend
import app.mall.repository.MallDataSource
import app.gift.action.GSMallAction
import com.melvabex.gs.repository.source.api.GSMallAPIModel
import com.melvabex.gs.repository.source.api.GSMallApi
import com.melvabex.gs.repository.source.api.rx.transformer.ResponseTransformers
import app.user.UserManager
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import io.reactivex.Single

/**
 * Has no mutable fields of its own; the preferences, API and user manager are injected. Every
 * ShoppingMall row reads the user portrait from UserManager while the response is being mapped, so
 * it shows the user model current at that moment, not the one current when the request was sent.
 */
class GSMallRemoteDataSource(
    private val mallSharedPreferences: SharedPreferences,
    private val api : GSMallApi,
    private val userSDK: UserManager
) : MallDataSource {

    companion object{
        /**
         * Preference key for the first-purchase tip flag. A missing entry reads as true, so the
         * tip is reported as pending until fetchHome stores false after a purchase made with
         * tipState set.
         */
        const val BUY_DIALOG_STATE_KEY = "KEY_BUY_DIALOG_STATE"
    }

    /**
     * 获取所有商品
     */
    override fun fetchCategory(action: GSMallAction.GetShoppingMallAction): Single<MallData> =
        api.familyList(action.type).compose(ResponseTransformers.transformer()).map {
            // Output rows follow server order: for each kept group, a TabTitle followed by that
            // group's purchasable items. Example: groups [type 4 with tab "A" and items x (can_buy
            // 1) and y (can_buy 3), then type 3] give [TabTitle("A"), ShoppingMall(x)], because no
            // branch handles y's can_buy or group type 3.
            val mallList = mutableListOf<GSMall>()
            // 商品类型：1、2（人物）、4，其余类型忽略
            it.goods_info?.forEach { goodInfo ->
                when (goodInfo.goods_type) {
                    // Type 4 groups get the fullest mapping: only here do SKUs keep is_show_time,
                    // and only here do rows get subGoodsDesc and appendTime = true.
                    4 -> {
                        // A null goods_list skips the whole group, header included.
                        goodInfo.goods_list?.let { goodsList ->
                            if (goodsList.isNotEmpty()) {
                                // The header depends on list size before items are filtered, so a
                                // group whose items all have an unhandled can_buy still leaves a
                                // lone TabTitle. A null tab becomes an empty title.
                                mallList.add(GSMall.TabTitle(goodInfo.tab ?: ""))
                            }

                            // Null entries are skipped by the let below and do not affect the
                            // other entries.
                            goodsList.forEach { goodsInfo ->
                                goodsInfo?.let {
                                    // SKUs are built in server order for every entry before
                                    // can_buy is checked.
                                    val skuList = mutableListOf<GSMall.ShoppingMallSku>()
                                    // Missing SKU fields default to empty text, 0F, 0 and false,
                                    // so a SKU with no price still appears with price 0F.
                                    goodsInfo.price_sku?.forEach { item ->
                                        skuList.add(
                                            GSMall.ShoppingMallSku(
                                                item.desc ?: "",
                                                item.price ?: 0F,
                                                item.price_type ?: 0,
                                                item.timeout ?: 0,
                                                item.is_show_time?:false
                                            )
                                        )
                                    }
                                    // Only can_buy values 1 and 2 produce a row. A null or any
                                    // other value drops the item with no error, because the when
                                    // has no else branch.
                                    when (goodsInfo.can_buy) {
                                        // can_buy 1 rows have no activity banner, since the three
                                        // activity fields are empty text. Their salePrice is the
                                        // first SKU's price: SKUs priced 30F then 50F give
                                        // salePrice 30F, and no SKUs or a null first price give
                                        // 0F.
                                        1 -> {
                                            // mallDesc and timeDesc both receive goods_desc.
                                            // headIcon is read from UserManager again for every
                                            // row and becomes empty text when the user model is
                                            // null or has no profile or portrait.
                                            mallList.add(
                                                GSMall.ShoppingMall(
                                                    canBuy = goodsInfo.can_buy?:0,
                                                    goodsId = goodsInfo.goods_id?:0,
                                                    type = goodInfo.goods_type,
                                                    startBgColor = goodsInfo.start_color?:"",
                                                    endBgColor = goodsInfo.end_color?:"",
                                                    tagIcon =goodsInfo.goods_tag?:"",
                                                    headIcon =(userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                                        ?: "" ,
                                                    bottomLeftIcon = goodsInfo.goods_url ?: "",
                                                    bottomRightIcon = goodsInfo.goods_cover ?: "",
                                                    delDesc =goodsInfo.goods_name ?:"",
                                                    activityName = "",
                                                    activityTxtColor = "",
                                                    activityBgColor = "",
                                                    priceSkuList =skuList,
                                                    salePrice = goodsInfo.price_sku?.firstOrNull()?.price?:0F,
                                                    nextUrl =goodsInfo.skip_url ?:"",
                                                    mallDesc =goodsInfo.goods_desc ?:"",
                                                    timeDesc = goodsInfo.goods_desc ?:"",
                                                    subGoodsDesc = goodsInfo.sub_goods_desc,
                                                    appendTime = true
                                                )
                                            )
                                        }
                                        // can_buy 2 rows take their activity text and colors from
                                        // activity_info, each falling back to empty text.
                                        // salePrice is not passed here, so ShoppingMall's own
                                        // default applies.
                                        2 -> {
                                            mallList.add(
                                                GSMall.ShoppingMall(
                                                    canBuy = goodsInfo.can_buy?:0,
                                                    goodsId = goodsInfo.goods_id?:0,
                                                    type = goodInfo.goods_type,
                                                    startBgColor = goodsInfo.start_color?:"",
                                                    endBgColor = goodsInfo.end_color?:"",
                                                    tagIcon =goodsInfo.goods_tag?:"",
                                                    headIcon = (userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                                        ?: "",
                                                    bottomLeftIcon = goodsInfo.goods_url ?: "",
                                                    bottomRightIcon = goodsInfo.goods_cover ?: "",
                                                    delDesc =goodsInfo.goods_name ?: "",
                                                    activityName = goodsInfo.activity_info?.desc ?: "",
                                                    activityTxtColor = goodsInfo.activity_info?.color ?:"",
                                                    activityBgColor =goodsInfo.activity_info?.back_color ?:"",
                                                    nextUrl = goodsInfo.skip_url ?:"",
                                                    mallDesc = goodsInfo.goods_desc ?:"",
                                                    timeDesc =goodsInfo.goods_desc ?:"",
                                                    priceSkuList =skuList,
                                                    subGoodsDesc = goodsInfo.sub_goods_desc,
                                                    appendTime = true
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Type 2 groups use the same can_buy split as type 4, but with plain SKUs and
                    // without subGoodsDesc or appendTime.
                    2 -> {
                        // As with type 4, a null goods_list skips the group and its header.
                        goodInfo.goods_list?.let { goodsList ->
                            if (goodsList.isNotEmpty()) {
                                // Unlike the other types, the header text is fixed here rather
                                // than taken from the group's tab field.
                                mallList.add(GSMall.TabTitle("人物"))
                            }

                            goodsList.forEach { goodsInfo ->
                                goodsInfo?.let {
                                    // These SKUs use the four-argument ShoppingMallSku
                                    // constructor, so the server's is_show_time is ignored for
                                    // this type.
                                    val skuList = mutableListOf<GSMall.ShoppingMallSku>()
                                    goodsInfo.price_sku?.forEach { item ->
                                        skuList.add(
                                            GSMall.ShoppingMallSku(
                                                item.desc ?: "",
                                                item.price ?: 0F,
                                                item.price_type ?: 0,
                                                item.timeout ?: 0
                                            )
                                        )
                                    }
                                    // Same rule as type 4: only can_buy 1 or 2 yields a row, and
                                    // any other value drops the item.
                                    when (goodsInfo.can_buy) {
                                        // can_buy 1 here again means empty activity fields and
                                        // salePrice taken from the first SKU, or 0F if there is
                                        // none.
                                        1 -> {
                                            mallList.add(
                                                GSMall.ShoppingMall(
                                                    canBuy = goodsInfo.can_buy?:0,
                                                    goodsId = goodsInfo.goods_id?:0,
                                                    type = goodInfo.goods_type,
                                                    startBgColor = goodsInfo.start_color?:"",
                                                    endBgColor = goodsInfo.end_color?:"",
                                                    tagIcon =goodsInfo.goods_tag?:"",
                                                    headIcon =(userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                                        ?: "" ,
                                                    bottomLeftIcon = goodsInfo.goods_url ?: "",
                                                    bottomRightIcon = goodsInfo.goods_cover ?: "",
                                                    delDesc =goodsInfo.goods_name ?:"",
                                                    activityName = "",
                                                    activityTxtColor = "",
                                                    activityBgColor = "",
                                                    priceSkuList =skuList,
                                                    salePrice = goodsInfo.price_sku?.firstOrNull()?.price?:0F,
                                                    nextUrl =goodsInfo.skip_url ?:"",
                                                    mallDesc =goodsInfo.goods_desc ?:"",
                                                    timeDesc = goodsInfo.goods_desc ?:""
                                                )
                                            )
                                        }
                                        // can_buy 2 rows here carry activity_info but, unlike type
                                        // 4, no subGoodsDesc and no appendTime.
                                        2 -> {
                                            mallList.add(
                                                GSMall.ShoppingMall(
                                                    canBuy = goodsInfo.can_buy?:0,
                                                    goodsId = goodsInfo.goods_id?:0,
                                                    type = goodInfo.goods_type,
                                                    startBgColor = goodsInfo.start_color?:"",
                                                    endBgColor = goodsInfo.end_color?:"",
                                                    tagIcon =goodsInfo.goods_tag?:"",
                                                    headIcon = (userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                                        ?: "",
                                                    bottomLeftIcon = goodsInfo.goods_url ?: "",
                                                    bottomRightIcon = goodsInfo.goods_cover ?: "",
                                                    delDesc =goodsInfo.goods_name ?: "",
                                                    activityName = goodsInfo.activity_info?.desc ?: "",
                                                    activityTxtColor = goodsInfo.activity_info?.color ?:"",
                                                    activityBgColor =goodsInfo.activity_info?.back_color ?:"",
                                                    nextUrl = goodsInfo.skip_url ?:"",
                                                    mallDesc = goodsInfo.goods_desc ?:"",
                                                    timeDesc = goodsInfo.goods_desc ?:"",
                                                    priceSkuList =skuList
                                                )
                                            )
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Type 1 groups mirror type 2, except that the header uses the group's tab and
                    // falls back to empty text.
                    1->{
                        goodInfo.goods_list?.let { goodsList ->
                            if (goodsList.isNotEmpty()) {
                                // The header is added only for a non-empty list, and before
                                // can_buy filtering, so it can stand alone.
                                mallList.add(GSMall.TabTitle(goodInfo.tab ?: ""))
                            }
                            goodsList.forEach { goodsInfo ->
                                goodsInfo?.let {
                                    // SKUs here also drop is_show_time, matching type 2.
                                    val skuList = mutableListOf<GSMall.ShoppingMallSku>()
                                    goodsInfo.price_sku?.forEach { item ->
                                        skuList.add(
                                            GSMall.ShoppingMallSku(
                                                item.desc ?: "",
                                                item.price ?: 0F,
                                                item.price_type ?: 0,
                                                item.timeout ?: 0
                                            )
                                        )
                                    }
                                    // can_buy 1 rows get salePrice from the first SKU, can_buy 2
                                    // rows get the activity_info banner, and other values are
                                    // dropped.
                                    when (goodsInfo.can_buy) {
                                        1 -> {
                                            mallList.add(
                                                GSMall.ShoppingMall(
                                                    canBuy = goodsInfo.can_buy?:0,
                                                    goodsId = goodsInfo.goods_id?:0,
                                                    type = goodInfo.goods_type,
                                                    startBgColor = goodsInfo.start_color?:"",
                                                    endBgColor = goodsInfo.end_color?:"",
                                                    tagIcon =goodsInfo.goods_tag?:"",
                                                    headIcon =(userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                                        ?: "" ,
                                                    bottomLeftIcon = goodsInfo.goods_url ?: "",
                                                    bottomRightIcon = goodsInfo.goods_cover ?: "",
                                                    delDesc =goodsInfo.goods_name ?:"",
                                                    activityName = "",
                                                    activityTxtColor = "",
                                                    activityBgColor = "",
                                                    priceSkuList =skuList,
                                                    salePrice = goodsInfo.price_sku?.firstOrNull()?.price?:0F,
                                                    nextUrl =goodsInfo.skip_url ?:"",
                                                    mallDesc =goodsInfo.goods_desc ?:"",
                                                    timeDesc = goodsInfo.goods_desc ?:""
                                                )
                                            )
                                        }
                                        2 -> {
                                            mallList.add(
                                                GSMall.ShoppingMall(
                                                    canBuy = goodsInfo.can_buy?:0,
                                                    goodsId = goodsInfo.goods_id?:0,
                                                    type = goodInfo.goods_type,
                                                    startBgColor = goodsInfo.start_color?:"",
                                                    endBgColor = goodsInfo.end_color?:"",
                                                    tagIcon =goodsInfo.goods_tag?:"",
                                                    headIcon = (userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                                        ?: "",
                                                    bottomLeftIcon = goodsInfo.goods_url ?: "",
                                                    bottomRightIcon = goodsInfo.goods_cover ?: "",
                                                    delDesc =goodsInfo.goods_name ?: "",
                                                    activityName = goodsInfo.activity_info?.desc ?: "",
                                                    activityTxtColor = goodsInfo.activity_info?.color ?:"",
                                                    activityBgColor =goodsInfo.activity_info?.back_color ?:"",
                                                    nextUrl = goodsInfo.skip_url ?:"",
                                                    mallDesc = goodsInfo.goods_desc ?:"",
                                                    timeDesc = goodsInfo.goods_desc ?:"",
                                                    priceSkuList =skuList
                                                )
                                            )
                                        }
                                    }

                                }

                            }
                        }
                    }
                }
            }
            // The coin balance falls back to 0F when coin_info or its num is missing. buyTipState
            // is read fresh from preferences on every call, so it reflects any earlier fetchHome
            // that cleared the flag.
            MallData(
                num = it.coin_info?.num ?: 0F,
                buyTipState = mallSharedPreferences.getBoolean(BUY_DIALOG_STATE_KEY, true),
                list = mallList
            )
        }

    /**
     * 获取背包物品列表
     */
    override fun fetchGoodsList(action: GSMallAction.GetUserBagAction): Single<List<GSMall>> =
        api.bagList(action.bagProp,action.tabType).compose(ResponseTransformers.transformer()).map {
            // Bag rows reuse the mall row shape, but as owned items: canBuy 0, an empty SKU list,
            // salePrice 0F and an empty next URL.
            val mallList = mutableListOf<GSMall>()
            // Groups other than types 1, 2 and 4 are skipped. Groups and items keep server order,
            // and a missing list gives an empty result.
            it.list?.forEach { bagItem ->
                when (bagItem.goods_type){
                    1->{
                        // In the bag, every handled group gets a TabTitle even when goods_list is
                        // null or empty, unlike fetchCategory, so an empty group shows as a header
                        // with no rows.
                        mallList.add(GSMall.TabTitle(bagItem.tab ?: ""))
                        // Each item becomes a row without any can_buy check. id keeps the item's
                        // own goods_id text or empty text, while goodsId comes from
                        // detail.goods_id with a 0L default. timeDesc and utilTime take dated_desc
                        // and dated_col as they are.
                        bagItem.goods_list?.forEach { goodsItem ->
                            mallList.add(
                                GSMall.ShoppingMall(
                                    canBuy = 0,
                                    id = goodsItem.goods_id ?: "",
                                    propId = goodsItem.props_id,
                                    type = bagItem.goods_type,
                                    startBgColor = goodsItem.detail.start_color ?: "",
                                    endBgColor = goodsItem.detail.end_color ?: "",
                                    tagIcon = goodsItem.detail.goods_tag ?: "",
                                    headIcon = (userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                        ?: "",
                                    bottomLeftIcon = goodsItem.detail.goods_url ?: "",
                                    bottomRightIcon = goodsItem.detail.goods_cover ?: "",
                                    delDesc = goodsItem.detail.goods_name ?: "",
                                    activityName = "",
                                    activityTxtColor = "",
                                    activityBgColor = "",
                                    nextUrl = "",
                                    timeDesc = goodsItem.dated_desc,
                                    mallDesc = goodsItem.detail.goods_desc ?: "",
                                    goodsId =  goodsItem.detail.goods_id ?:0L,
                                    utilTime = goodsItem.dated_col,
                                    priceSkuList = arrayListOf(),
                                    salePrice = 0F,
                                    buzData = goodsItem.buz_data
                                )
                            )
                        }

                    }
                    // Type 2 bag groups have the same row mapping as type 1; only the header
                    // differs.
                    2->{
                        // Fixed header text for type 2, the same as in fetchCategory.
                        mallList.add(GSMall.TabTitle("人物"))
                        bagItem.goods_list?.forEach { goodsItem ->
                            mallList.add(
                                GSMall.ShoppingMall(
                                    canBuy = 0,
                                    id = goodsItem.goods_id ?: "",
                                    propId = goodsItem.props_id,
                                    type = bagItem.goods_type,
                                    startBgColor = goodsItem.detail.start_color ?: "",
                                    endBgColor = goodsItem.detail.end_color ?: "",
                                    tagIcon = goodsItem.detail.goods_tag ?: "",
                                    headIcon = (userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                        ?: "",
                                    bottomLeftIcon = goodsItem.detail.goods_url ?: "",
                                    bottomRightIcon = goodsItem.detail.goods_cover ?: "",
                                    delDesc = goodsItem.detail.goods_name ?: "",
                                    activityName = "",
                                    activityTxtColor = "",
                                    activityBgColor = "",
                                    nextUrl = "",
                                    timeDesc = goodsItem.dated_desc,
                                    mallDesc = goodsItem.detail.goods_desc ?: "",
                                    goodsId =  goodsItem.detail.goods_id ?:0L,
                                    utilTime = goodsItem.dated_col,
                                    priceSkuList = arrayListOf(),
                                    salePrice = 0F,
                                    buzData = goodsItem.buz_data
                                )
                            )
                        }
                    }
                    // Type 4 bag rows also get appendTime, subGoodsDesc from detail, and the
                    // quantity text and its color from num_desc and num_desc_col, which the other
                    // bag types leave unset.
                    4->{
                        // As in the other bag branches, the header is added even if the group has
                        // no items.
                        mallList.add(GSMall.TabTitle(bagItem.tab ?: ""))
                        bagItem.goods_list?.forEach { goodsItem ->
                            mallList.add(
                                GSMall.ShoppingMall(
                                    canBuy = 0,
                                    id = goodsItem.goods_id ?: "",
                                    propId = goodsItem.props_id,
                                    type = bagItem.goods_type,
                                    startBgColor = goodsItem.detail.start_color ?: "",
                                    endBgColor = goodsItem.detail.end_color ?: "",
                                    tagIcon = goodsItem.detail.goods_tag ?: "",
                                    headIcon = (userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                        ?: "",
                                    bottomLeftIcon = goodsItem.detail.goods_url ?: "",
                                    bottomRightIcon = goodsItem.detail.goods_cover ?: "",
                                    delDesc = goodsItem.detail.goods_name ?: "",
                                    activityName = "",
                                    activityTxtColor = "",
                                    activityBgColor = "",
                                    nextUrl = "",
                                    timeDesc = goodsItem.dated_desc,
                                    mallDesc = goodsItem.detail.goods_desc ?: "",
                                    goodsId =  goodsItem.detail.goods_id ?:0L,
                                    utilTime = goodsItem.dated_col,
                                    priceSkuList = arrayListOf(),
                                    salePrice = 0F,
                                    buzData = goodsItem.buz_data,
                                    appendTime = true,
                                    subGoodsDesc = goodsItem.detail.sub_goods_desc,
                                    numDesc = goodsItem.num_desc,
                                    numDescCol = goodsItem.num_desc_col
                                )
                            )
                        }
                    }
                }
            }
            // When no group matches, the result is an empty list rather than an error.
            mallList
        }

    /**
     * Sends a purchase: the request carries the goods type and id plus one SKU built from
     * priceType, price and timeout. The price is truncated by toInt(), so 9.9F is sent as 9. The
     * response skips ResponseTransformers, so server failures arrive as data: dm_error becomes
     * code and error_msg becomes tip, for the caller to check.
     */
    override fun fetchHome(action: GSMallAction.BuyGoodsAction): Single<BuyGoodsData> =
        api.buyGoods(
            GSMallAPIModel.GSMallBuyGoodsRequest(
                action.type,
                action.id,
                GSMallAPIModel.GSMallBuyGoodsSkuRequest(
                    action.priceType,
                    action.price.toInt(),
                    action.timeout
                )
            )
        ).map {
            // 首次购买的弹框显示过一次就不在显示了
            if (action.tipState) {
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // the read a few lines below already sees false. That order is why this result and
                // any later fetchCategory report the tip as shown. The flag is cleared whenever a
                // response arrives with tipState set, whatever dm_error holds.
                mallSharedPreferences.edit().putBoolean(BUY_DIALOG_STATE_KEY, false).apply()
            }
            // Missing response data gives empty goodsId, 0L propsId and a 0F balance. goodsCover
            // and endBgColor come from the action, not from the response.
            BuyGoodsData(
                goodsId = it.data?.goods_id ?: "",
                propsId = it.data?.props_id ?: 0L,
                num = it.data?.coin_info?.num ?: 0F,
                code = it.dm_error,
                tip = it.error_msg ?: "",
                buyTipState = mallSharedPreferences.getBoolean(BUY_DIALOG_STATE_KEY, true),
                goodsCover = action.goodsCover,
                endBgColor = action.endBgColor
            )
        }

    /**
     *  穿戴商品
     */
    override fun fetchSection(action: GSMallAction.GoodEquipAndRemoveAction): Single<DressGoodsData> =
        api.goodsDress(GSMallAPIModel.GSMallGoodsDressRequest(
            action = action.action,props_id = action.propsId, goods_id = action.id, goods_type = action.num?:0L)).map {
            // Sends the equip or remove request with the action, the props id and the goods id,
            // and takes goods_type from action.num with a 0L default. The response skips
            // ResponseTransformers, and each DressGoodsData field is copied from the response data
            // with no defaults, so a missing data block gives all nulls rather than an error.
            DressGoodsData(action = it.data?.action,
                goodsType = it.data?.goods_type,
                goodsId = it.data?.goods_id, goodsName = it.data?.goods_name,
                goodsUrl = it.data?.goods_url)

        }

    /**
     * 发送铃铛
     */
    override fun fetchRecommendList(action : GSMallAction.SendRingAction): Single<List<GSMall>>  = api.sendRing(
        GSMallAPIModel.GSSendRingRequest(propsId = action.propsId, goodsId = action.goodsId, sender = action.sender, recipient =action.recipient, num = action.num?:0L)).compose(
        ResponseTransformers.transformer()
    ).map {
        // The ring request carries the props id, goods id, sender, recipient and num (0L when
        // null). After ResponseTransformers, the bag list in the response is rebuilt into rows
        // here.
        val mallList = mutableListOf<GSMall>()
        // Groups keep server order. A missing list, or one with no type 4 group, gives an empty
        // result.
        it.list?.forEach { bagItem ->
            when (bagItem.goods_type){
                // Only type 4 groups are kept; groups of types 1 and 2 in this response are
                // dropped.
                4->{
                    // The header is added for every type 4 group, even one with no items, as in
                    // fetchGoodsList.
                    mallList.add(GSMall.TabTitle(bagItem.tab ?: ""))
                    // Rows use the same field mapping as type 4 in fetchGoodsList, including the
                    // quantity text, its color and appendTime.
                    bagItem.goods_list?.forEach { goodsItem ->
                        mallList.add(
                            GSMall.ShoppingMall(
                                canBuy = 0,
                                id = goodsItem.goods_id ?: "",
                                propId = goodsItem.props_id,
                                type = bagItem.goods_type,
                                startBgColor = goodsItem.detail.start_color ?: "",
                                endBgColor = goodsItem.detail.end_color ?: "",
                                tagIcon = goodsItem.detail.goods_tag ?: "",
                                headIcon = (userSDK.getUserModel() as PelneFenInfo?)?.profile?.portrait
                                    ?: "",
                                bottomLeftIcon = goodsItem.detail.goods_url ?: "",
                                bottomRightIcon = goodsItem.detail.goods_cover ?: "",
                                delDesc = goodsItem.detail.goods_name ?: "",
                                activityName = "",
                                activityTxtColor = "",
                                activityBgColor = "",
                                nextUrl = "",
                                timeDesc = goodsItem.dated_desc,
                                mallDesc = goodsItem.detail.goods_desc ?: "",
                                goodsId =  goodsItem.detail.goods_id ?:0L,
                                utilTime = goodsItem.dated_col,
                                priceSkuList = arrayListOf(),
                                salePrice = 0F,
                                buzData = goodsItem.buz_data,
                                appendTime = true,
                                subGoodsDesc = goodsItem.detail.sub_goods_desc,
                                numDesc = goodsItem.num_desc,
                                numDescCol = goodsItem.num_desc_col
                            )
                        )
                    }
                }
            }
        }
        // The list goes out as built, with headers and rows interleaved in server order.
        mallList
    }

    /**
     * Loads the coin summary and tab list for action.source without ResponseTransformers. The coin
     * fields default to 0F or empty text when the response has no data or no coin_info.
     */
    override fun fetchTabGroup(action: GSMallAction.InitRecommendAction): Single<TabMallGroupRecommend> =
        api.mallTab(action.source).map { data->
            val coinInfo = CoinInfo(uid = data.data?.coin_info?.num?:0F,
                coinKind = data.data?.coin_info?.coin_kind?:"",
                num = data.data?.coin_info?.num?:0F,
                historyNum =  data.data?.coin_info?.history_num?:0F)
            // Tabs keep server order, and a missing tab_info gives an empty list.
            val tabInfos = mutableListOf<TabInfo>()
            // tab_type and name are passed to TabInfo with no defaults.
            data.data?.tab_info?.forEach { it ->
                tabInfos.add(TabInfo(it.tab_type,it.name))
            }
            // The coin info and the tab list are both always in the result, even when the response
            // has no data.
            TabMallGroupRecommend(coinInfo,tabInfos)
        }

    /**
     * Loads wish well activities, mapping the raw response without ResponseTransformers.
     */
    override fun fetchWishWell(action: GSMallAction.GetWishWellAction): Single<GSMallWishWellData> =
        api.wishWellList().map {
            val bs = mutableListOf<GSMall.GSMallWishWell>()
            // Entries are mapped in server order. Text fields default to empty text, active_id to
            // 0 and family_id to 0L, while remaining_time and status pass through unchanged.
            it.data?.wishing_well_list?.forEach { it->
                bs.add(GSMall.GSMallWishWell(it.active_id?:0,it.active_name?:"",it.start_at?:"",it.end_at?:"",
                    it.img_url?:"",it.schema?:"",it.svga_url?:"",it.remaining_time,it.status,it.family_id?:0L))
            }
            // A response with no data or no list gives an empty wrapper rather than an error.
            GSMallWishWellData(bs)
        }
}
