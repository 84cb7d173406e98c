/*
 * Supplies Android resource ids for the gift panel's indicator colors, item backgrounds, text
 * colors, send button background and send button label, in one of two visual variants. Each
 * constant overrides every abstract accessor, so callers choose a constant once and then read ids
 * without branching.
 */
package com.melvabex.gsgiftcomponent

enum class Theme {

    /**
     * Light variant: gray page indicators, black name and balance text, and an orange gradient
     * send button.
     */
    IM_LIGHT {
        override fun indicatorSelectedColorId(): Int {
            return R.color.color_gray_b8
        }

        override fun indicatorUnSelectedColorId(): Int {
            return R.color.color_gray_ed
        }

        override fun giftItemBgId(): Int {
            return R.drawable.selector_bg_gift_item_light
        }

        override fun giftPriceTextColorId(): Int {
            return R.color.color_gray_88
        }

        override fun giftNameTextColorId(): Int {
            return R.color.color_black
        }

        override fun sendBtnBgId(): Int {
            return R.drawable.shape_send_orange_gradient_16
        }

        // Returns a string resource id rather than a color, so callers must resolve it as text.
        override fun sendBtnTextId(): Int {
            return R.string.gift_present
        }

        override fun accountMoneyTextColorId(): Int {
            return R.color.color_black
        }
    },
    /**
     * Dark variant: translucent white indicator and price colors, white name and balance text.
     */
    LIVE_DARK {
        override fun indicatorSelectedColorId(): Int {
            return R.color.color_white_50
        }

        override fun indicatorUnSelectedColorId(): Int {
            return R.color.color_2d303e
        }

        override fun giftItemBgId(): Int {
            return R.drawable.selector_bg_gift_item_dark
        }

        override fun giftPriceTextColorId(): Int {
            return R.color.color_white_50
        }

        override fun giftNameTextColorId(): Int {
            return R.color.color_white
        }

        override fun sendBtnBgId(): Int {
            return R.drawable.rect_corner20_color_ff3d37_to_color_ff6128
        }

        override fun sendBtnTextId(): Int {
            return R.string.live_send
        }

        override fun accountMoneyTextColorId(): Int {
            return R.color.color_white
        }
    };

    /**
     * Because these are abstract, any new accessor must be overridden in both constants or the
     * enum will not compile.
     */
    abstract fun indicatorSelectedColorId(): Int
    abstract fun indicatorUnSelectedColorId(): Int
    abstract fun giftItemBgId(): Int
    abstract fun giftPriceTextColorId(): Int
    abstract fun giftNameTextColorId(): Int
    abstract fun sendBtnBgId(): Int
    abstract fun sendBtnTextId(): Int
    abstract fun accountMoneyTextColorId(): Int

}
