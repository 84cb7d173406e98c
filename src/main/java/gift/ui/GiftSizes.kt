/*
 * Sizes a four-column gift grid from the screen width. The panel holds two item rows.
 */
package gift.ui

import android.content.Context
import app.device.DensityUtil

object GiftSizes {
    @JvmStatic
    fun getItemWidth(context: Context): Int {
        // For example, with a 1080px screen and a dp2px result of 20, this gives (1080 - 40) / 4 =
        // 260, and integer division drops any remainder.
        return (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 6.5f) * 2) / 4
    }

    // item height keeps a fixed ratio to the item width
    @JvmStatic
    fun getItemHeight(context: Context): Int {
        return (getItemWidth(context) * 1.1704545f).toInt()
    }

    @JvmStatic
    fun getPanelHeight(context: Context): Int {
        return getItemHeight(context) * 2 + 1
    }
}
