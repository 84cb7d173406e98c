/*
 * Shows one recharge level: the coin count in a custom font, a picture and a price in yuan. The
 * companion inflate builds the view from its layout, and setData then fills the child views
 * reached through Kotlin synthetic properties.
 */
package com.melvabex.finance.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.image2.ImageLoader
import com.melvabex.finance.R
import com.melvabex.finance.model.RechargeItemModel
import kotlinx.android.synthetic.main.item_finance_recharge_level_view.view.*
import java.text.DecimalFormat

class RechargeLevelItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun setData(data: RechargeItemModel) {
        txtCoinCount.text = data.coinNum.toString()
        ImageLoader.loadPlaceholder(imgPic, data.imageUrl, R.color.transparent)
        val format = DecimalFormat.getNumberInstance()
        format.maximumFractionDigits = 2
        // money is divided by 100, so 1999 shows as "¥19.99" and 650 as "¥6.5", with at most two
        // fraction digits and separators from the default locale.
        txtMoney.text = String.format("¥%s", format.format(data.money / 100.0f))

        val typeface =
            Typeface.createFromAsset(context.assets, "fonts/ArchivoBlack-Regular.ttf")
        txtCoinCount.typeface = typeface
    }

    companion object {
        fun inflate(viewGroup: ViewGroup): RechargeLevelItemView {
            // The cast needs the layout's root to be this class. Passing false leaves attaching
            // the view to the caller.
            return LayoutInflater.from(viewGroup.context).inflate(R.layout.item_finance_recharge_level_view, viewGroup, false) as RechargeLevelItemView
        }
    }
}
