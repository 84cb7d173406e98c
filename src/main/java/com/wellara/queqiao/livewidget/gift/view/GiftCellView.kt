/*
 * Displays one gift as a grid cell with its image, name and charm value, plus either a backpack
 * count with expiry text or a price with a gold icon. The cell is built by inflate2 from a layout
 * whose root is this class. setData then fills the child views for one gift, and setTheme
 * recolours the name, the price and the background. Both setData and setTheme set the price text
 * colour, so the one called later decides the colour shown.
 */
package com.wellara.queqiao.livewidget.gift.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.ui.image.ImageUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.Theme
import app.base.AppContext

/**
 * 礼物item
 */
class GiftCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * type 1:背包礼物展示
     */
    @SuppressLint("SetTextI18n")
    fun setData(giftData: GSGift.Gift, isIm: Boolean, type: Int) {
        val backgroundUrl = ImageUtils.getUrl(giftData.img, giftData.img) { isIm }
        findViewById<SimpleDraweeView>(R.id.imgGift)?.setImageURI(backgroundUrl)
        findViewById<TextView>(R.id.txtGiftName)?.text = giftData.name
        // The plus sign is added only for values of zero or more, because negative numbers carry
        // their own minus sign: 5 shows "魅力+5" and -3 shows "魅力-3".
        findViewById<TextView>(R.id.charm)?.text =
            if (giftData.charm >= 0) "魅力+${giftData.charm}" else "魅力${giftData.charm}"
        // Type 1 is backpack display; every other type value falls through to the priced display.
        if (type == 1) {
            findViewById<TextView>(R.id.num)?.visibility = View.VISIBLE
            // Clears any gold icon left on the price view by an earlier priced binding of the same
            // cell.
            findViewById<TextView>(R.id.txtGiftPrice).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            // Counts above 99 are capped: 100 shows "x99+" and 99 shows "x99".
            findViewById<TextView>(R.id.num)?.text =
                if (giftData.num > 99) "x99+" else "x${giftData.num}"
            findViewById<TextView>(R.id.txtGiftPrice)?.textSize = 9f
            findViewById<TextView>(R.id.txtGiftPrice)?.text = giftData.dated_desc
            // If dated_col cannot be parsed as a colour, the exception is swallowed and the price
            // text keeps its previous colour.
            try {
                findViewById<TextView>(R.id.txtGiftPrice)?.setTextColor(Color.parseColor(giftData.dated_col))
            } catch (e: Exception) {
            }

        } else {
            // Resets the size, colour and icon that a previous backpack binding of this cell may
            // have changed.
            findViewById<TextView>(R.id.txtGiftPrice)?.textSize = 11f
            context?.resources?.also {
                findViewById<TextView>(R.id.txtGiftPrice)?.setTextColor(it.getColor(R.color.color_B6B5B6))
            }
            findViewById<TextView>(R.id.txtGiftPrice).setCompoundDrawablesWithIntrinsicBounds(
                AppContext.get().getDrawable(R.drawable.icon_gold_small), null, null, null

            )
            findViewById<TextView>(R.id.txtGiftPrice).text = giftData.price.toString()
            findViewById<TextView>(R.id.num)?.visibility = View.GONE
        }
        // The left label image is set in both modes, whatever the type.
        findViewById<SimpleDraweeView>(R.id.leftLable).setImageURI(giftData.leftLabelImg)
    }

    fun setTheme(theme: Theme) {
        findViewById<TextView>(R.id.txtGiftName)?.setTextColor(
            resources.getColor(
                theme.giftNameTextColorId()
            )
        )
        findViewById<TextView>(R.id.txtGiftPrice)?.setTextColor(
            resources.getColor(
                theme.giftPriceTextColorId()
            )
        )
        setBackgroundResource(theme.giftItemBgId())
    }

    companion object {
        fun inflate2(viewGroup: ViewGroup): GiftCellView {
            // The cast needs the layout's root element to be a GiftCellView. Passing false leaves
            // attaching the view to the caller.
            return LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_gift_cell_view, viewGroup, false
            ) as GiftCellView
        }
    }
}
