package com.melvabex.gs.repository.data.mall

import com.melvabex.common.recycler.model.BaseRecyclerModel

/**
 * One row of the mall and bag lists: a section title, a goods item or a wish-well activity.
 * Open, so whole lists (MallData, GSMallWishWellData) can stand in a GSMall list too.
 */
open class GSMall : BaseRecyclerModel {

    /** Section header row */
    data class TabTitle(val title: String) : GSMall()

    /** One price option of a goods item */
    data class ShoppingMallSku(
        val desc: String,
        val price: Float,
        val priceType: Int,
        val timeout: Long,
        val isShowTime: Boolean = false
    ) {
        /** The tabs read the price type under the server's name. */
        val price_type: Int get() = priceType
    }

    /** A goods item of the mall, or an owned one of the bag (id and propId set) */
    data class ShoppingMall(
        val canBuy: Int,
        val goodsId: Long,
        val id: String = "",
        val propId: Long = 0L,
        val type: Int,
        val startBgColor: String,
        val endBgColor: String,
        val tagIcon: String,
        val headIcon: String,
        val bottomLeftIcon: String,
        val bottomRightIcon: String,
        val delDesc: String,
        val activityName: String,
        val activityTxtColor: String,
        val activityBgColor: String,
        val priceSkuList: List<ShoppingMallSku>,
        val salePrice: Float = 0F,
        val nextUrl: String,
        val mallDesc: String,
        val timeDesc: String,
        val utilTime: String = "",
        val buzData: String? = null,
        val subGoodsDesc: String? = null,
        val appendTime: Boolean = false,
        val numDesc: String? = null,
        val numDescCol: String? = null
    ) : GSMall() {
        /** The mall rows read the server's fields under these names. */
        val title: String get() = delDesc
        val startColor: String get() = startBgColor
        val endColor: String get() = endBgColor
        val tagUrl: String get() = tagIcon
        val price: Float get() = salePrice
        val activityText: String get() = activityName
        val activityTextColor: String get() = activityTxtColor
        val activityBackgroundColor: String get() = activityBgColor

        /** A goods without a frame shows its cover alone; a frame goods shows the user's portrait in it. */
        val isSimplePortrait: Boolean get() = bottomLeftIcon.isEmpty()
        val portraitUrl: String get() = bottomRightIcon
        val portraitImage: String get() = headIcon
        val portraitFrame: String get() = bottomLeftIcon

        /** The skin rows read the frame, tag and kind (1 price, 2 activity) under these names. */
        val frameImage: String get() = bottomLeftIcon
        val tagImage: String get() = tagIcon
        val showType: Int get() = canBuy

        /** The bag rows read the validity text and colour, count text and colour, pictures and description under these names. */
        val period: String get() = timeDesc
        val periodColor: String get() = utilTime
        val num: String get() = numDesc ?: ""
        val numColor: String get() = numDescCol ?: ""
        val headerImage: String get() = bottomLeftIcon
        val imageUrl: String get() = bottomRightIcon
        val desc: String get() = mallDesc

        /** An owned item's wear state ("dress" / "undress"): the server's buz_data, then what wearing or taking off set. */
        private var dressStatus: String? = buzData
        fun getDressStatus(): String? = dressStatus
        fun setDressStatus(status: String?) {
            dressStatus = status
        }
    }

    /** A wish-well activity */
    data class GSMallWishWell(
        val id: Int,
        val name: String,
        val startAt: String,
        val endAt: String,
        val imgUrl: String,
        val schema: String,
        val svgaUrl: String,
        val remainingTime: Long?,
        val status: Int?,
        val familyId: Long = 0L
    ) : GSMall() {
        /** The list rows read the name, image and seconds left under these names. */
        val title: String get() = name
        val imageUrl: String get() = imgUrl
        val countDownTime: Long get() = remainingTime ?: 0L

        /** The row's own state: starts as the server's status, set to ended when its countdown runs out. */
        var state: Int? = status
    }
}
