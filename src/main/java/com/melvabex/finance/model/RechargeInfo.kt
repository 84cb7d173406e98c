package com.melvabex.finance.model

import com.google.gson.annotations.SerializedName
import com.melvabex.gscommoncomponent.view.SGBannerLayout

/** The recharge page: the user's coin [balance], the price levels on sale and the page's banners. */
data class RspGetRechargeInfoEntity(
    @SerializedName("balance") val balance: Int = 0,
    @SerializedName("pay_level") val payLevel: List<RechargeItemModel> = emptyList(),
    @SerializedName("banner") val bannerData: List<SGBannerLayout.BannerModel>? = null
)

/** One price level: [coinNum] coins for [money] hundredths of a yuan. */
data class RechargeItemModel(
    @SerializedName("level_id") val levelId: Int = 0,
    @SerializedName("coin_num") val coinNum: Int = 0,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("money") val money: Int = 0
)

/** The long link's coin_change message: the user's new coin balance. */
data class FinanceUpdateEntity(@SerializedName("balance") val balance: Int = 0)
