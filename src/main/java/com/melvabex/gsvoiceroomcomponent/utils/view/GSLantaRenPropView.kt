package com.melvabex.gsvoiceroomcomponent.utils.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The room's prop panel: the props a user on a seat can play (the dice and the lottery), one tap
 * each.
 */
class GSLantaRenPropView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** A prop: [propId] is the code its pictures are found by. */
    data class Prop(val propId: Int, val name: String)

    private var itemClickCallBack: ((Prop) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.parseColor("#CC000000"))
        for (prop in listOf(Prop(1001, "骰子"), Prop(1002, "抽签"))) {
            val item = TextView(context)
            item.text = prop.name
            item.setTextColor(Color.WHITE)
            item.gravity = Gravity.CENTER
            val size = (resources.displayMetrics.density * 64).toInt()
            item.setOnClickListener { itemClickCallBack?.invoke(prop) }
            addView(item, LayoutParams(size, size))
        }
    }

    fun setItemClickCallBack(callback: (Prop) -> Unit) {
        itemClickCallBack = callback
    }

    fun show(isShow: Boolean) {
        visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
