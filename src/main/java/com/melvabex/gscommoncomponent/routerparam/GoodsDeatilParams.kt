package com.melvabex.gscommoncomponent.routerparam

/**
 * What the goods detail dialogs (GoodsDeatilDialogFragment, GoodsSkinDialogFragment) show of one
 * goods item, and which button they offer ([type]). Callers name the members they fill.
 */
class GoodsDeatilParams(
    /** The bag id of an owned item (what wearing and giving name); empty for mall goods */
    val goodsId: String = "",
    val propId: Long = 0L,
    val title: String = "",
    val des: String = "",
    val subTitle: String = "",
    /** Tag picture, shown only when it is an http address */
    val tag: String = "",
    val endColor: String = "",
    /** The frame (or, for a ring, its SVGA animation) put on the portrait */
    val headerFrame: String = "",
    val goodCover: String = "",
    /** The validity text ("7天") and its colour */
    val periodDes: String = "",
    val periodColor: String = "",
    /** Where "go get" leads (a scheme) */
    val themeUrl: String = "",
    val isRing: Boolean = false,
    var type: TYPE = TYPE.NONE
) {

    /** The dialog's button: none, wear, go get, take off */
    enum class TYPE { NONE, UNUSED, UNOBTAIN, USEING }

    companion object {
        /** An owned item's state as the server gives it: "dress" worn, "undress" not worn. */
        fun parseType(status: String): TYPE = when (status) {
            "dress" -> TYPE.USEING
            "undress" -> TYPE.UNUSED
            else -> TYPE.NONE
        }

        fun getType(status: String): TYPE = parseType(status)
    }
}
