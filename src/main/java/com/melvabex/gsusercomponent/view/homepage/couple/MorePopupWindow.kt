/*
 * Builds a dropdown menu of text rows inside a PopupWindow. Callers queue ActionSheet entries
 * through the chained add and showLine calls, and the rows are only created when showAsDropDown
 * first runs. Each row gets a selector background chosen by its position, an optional divider
 * after it, and a click that runs its action and dismisses the popup. Rows are built once, so
 * sheets added after the first show, or after a first show with no sheets, are never drawn.
 */
package com.melvabex.gsusercomponent.view.homepage.couple

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.user.clicks
import com.melvabex.gsusercomponent.R
import app.device.DensityUtil

/**
 * @Description : 弹窗菜单
 */
class MorePopupWindow(private val context: Context) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_more, null, false)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // The transparent background means only the inflated layout's own drawing is visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Set on the first setSheetItems call, so the rows are built at most once per popup.
     */
    private var isActionSheetComplete = false
    private var showLine = false

    /**
     * 底部弹窗组件
     */
    private val mContainer by lazy { contentView.findViewById<LinearLayoutCompat>(R.id.action_sheet_layout) }

    private fun createTextView(): TextView {
        val single1 = TextView(context)
        val params: LinearLayoutCompat.LayoutParams =
            LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 40f))
        single1.layoutParams = params
        params.gravity = Gravity.CENTER
        single1.gravity = Gravity.CENTER
        single1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        return single1
    }

    private fun setSheetItems() {
        if (isActionSheetComplete) {
            return
        }
        // The flag is set before the empty check, so a first show with no sheets leaves the menu
        // empty from then on.
        isActionSheetComplete = true
        val size = actionSheetList.size

        if (size == 0) {
            return
        }
        // The generated rows replace whatever the inflated container held.
        mContainer.removeAllViews()
        for (i in 0 until size) {
            val sheet = actionSheetList[i]
            val single = createTextView()
            single.text = sheet.name
            single.setTextColor(sheet.color)
            if (sheet.isBold) {
                single.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }
            // Picks the background by position: a lone row gets the single selector, and with
            // three rows index 0 gets top, index 1 middle and index 2 bottom.
            if (size == 1) {
                single.setBackgroundResource(R.drawable.actionsheet_single_selector)
            } else if (i == 0) {
                single.setBackgroundResource(R.drawable.actionsheet_top_selector)
            } else if (i < size - 1) {
                single.setBackgroundResource(R.drawable.actionsheet_middle_selector)
            } else {
                single.setBackgroundResource(R.drawable.actionsheet_bottom_selector)
            }
            // Runs the sheet's action first, then closes the popup, and a null action just closes
            // it.
            single.clicks().subscribe {
                sheet.actionClick?.invoke()
                dismiss()
            }
            mContainer.addView(single)

            // Dividers go only between rows, never after the last one, and only if showLine was
            // true at the first show.
            if (i < size - 1 && showLine) {
                mContainer.addView(createLineView())
            }
        }
        mContainer.requestLayout()
    }

    private val actionSheetList = mutableListOf<ActionSheet>()

    fun showLine(showLine: Boolean): MorePopupWindow {
        this.showLine = showLine
        return this
    }

    /** The couple page's names: [showLine], and a sheet that turns the lines on as it is added. */
    fun setShowLine(showLine: Boolean): MorePopupWindow = showLine(showLine)

    /**
     * Sets the shared showLine flag, which affects every row, then adds the sheet with the default
     * color and weight.
     */
    fun addActionSheet(title: String, showLine: Boolean, actionClick: (() -> Unit)?): MorePopupWindow =
        showLine(showLine).addActionSheet(title, actionClick = actionClick)

    override fun showAsDropDown(anchor: View) {
        // Builds the rows just before showing, so every sheet must be added before the first call.
        setSheetItems()
        super.showAsDropDown(anchor)
    }

    /**
     * 创建分割线
     */
    private fun createLineView(): View {
        val view = View(context)
        view.layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 1f))
        // A 1 dp light gray divider.
        view.setBackgroundColor(Color.parseColor("#E0E0E0"))
        return view
    }

    /**
     * 底部菜单
     */
    class ActionSheet(
        val name: String,
        val color: Int,
        val isBold: Boolean,
        val actionClick: (() -> Unit)?
    )

    /**
     * 底部点击项目
     */
    fun addActionSheet(
        title: String,
        color: Int = Color.parseColor("#0F0F0F"),
        isBold: Boolean = false,
        actionClick: (() -> Unit)?
    ): MorePopupWindow {
        /**
         * Entries keep insertion order, which becomes the top-to-bottom row order.
         */
        actionSheetList.add(ActionSheet(title, color, isBold, actionClick))
        return this
    }
}
