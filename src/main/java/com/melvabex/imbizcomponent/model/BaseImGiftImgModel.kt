package com.melvabex.imbizcomponent.model

/**
 * A gift row: the gift picture, the three text parts with their colours, to whom and how many.
 */
open class BaseImGiftImgModel(modelId: Long) : BaseMessageModel(modelId) {
    var giftImg: String? = null
    var title: String? = null
    var receiveName: String? = null
    var charm: String? = null
    var color1: String? = null
    var color2: String? = null
    var color3: String? = null
    var toWhom: String? = null
    var num: Int = 0
}
