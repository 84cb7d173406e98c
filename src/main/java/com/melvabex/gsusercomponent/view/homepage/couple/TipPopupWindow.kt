/*
 * Shows a popup with a transparent background, sized to its content, built from the popup_tip
 * layout. Callers add lines of white 14sp text to its content_container one at a time.
 * addContentByLine returns the same window, so calls can be chained before the popup is shown.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.melvabex.gsusercomponent.R

import app.device.DensityUtil

class TipPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * Kept so addContentByLine can create TextViews and convert dp margins to pixels.
     */
    private val context = context
    /**
     * Resolved on first access, which happens in addContentByLine, so contentView is already the
     * layout inflated in init.
     */
    private val contentContainer: LinearLayoutCompat by lazy {
        contentView.findViewById<LinearLayoutCompat>(R.id.content_container)
    }


    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_tip, null, false)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable so the popup takes key input, such as back, instead of the window under it.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    /**
     * Null or empty content is skipped and the window is returned unchanged, so optional lines can
     * be chained. Otherwise each call appends one more TextView.
     */
    fun addContentByLine(content: String?): TipPopupWindow {
        if (TextUtils.isEmpty(content)) {
            return this
        }
        val textView = TextView(context).apply {
            setTextColor(Color.parseColor("#FFFFFF"))
            text = content
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        val layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
                // Each side gets 2dp, so two stacked lines sit 4dp apart; DensityUtil turns dp
                // into pixels for this context.
                marginStart = DensityUtil.dp2px(context, 2f)
                marginEnd = DensityUtil.dp2px(context, 2f)
                topMargin = DensityUtil.dp2px(context, 2f)
                bottomMargin = DensityUtil.dp2px(context, 2f)
            }
        contentContainer.addView(textView, layoutParams)
        return this
    }
}
