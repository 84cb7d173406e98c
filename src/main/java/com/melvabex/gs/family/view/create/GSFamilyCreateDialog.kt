/*
 * Shows a bottom dialog with the price for creating a family and hands that price back when the
 * user taps pay. At start it sends one Init intent. The view model's answer arrives in render, and
 * on the INITPRICE effect render fills in the price, the struck-through original price and the
 * discount labels. A pay tap passes the price from the current state to the callback, records the
 * click and closes the dialog.
 */
package com.melvabex.gs.family.view.create

import app.ui.dialog.dismissOnStartIfRestored
import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.user.click.ViewClicks
import family.config.FamilyTracker
import family.config.GSFamilyIntent
import com.melvabex.gs.family.R
import com.melvabex.gs.repository.mvi.MviBaseDialogFragment
import com.melvabex.gs.repository.mvi.MviIntent
import io.reactivex.Observable

/**
 * The callback exists only as a constructor argument, so a fragment that the system recreates with
 * the no-argument constructor gets the empty default.
 */
class GSFamilyCreateDialog(private val createSuccess:(Int)-> Unit = {}) : MviBaseDialogFragment<GSCreateFamilyViewModel, GSFamilyIntent, GSCreateFamilyViewState>() {
    companion object {
        fun newInstance(create:(Int)-> Unit): GSFamilyCreateDialog {
            return GSFamilyCreateDialog(create)
        }
    }

    override fun intents(): Observable<MviIntent>? {
        return Observable.just(GSFamilyIntent.Init.value)
    }

    override fun layout(): Int {
        return R.layout.family_dialog_create
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        var tv = requireView().findViewById<TextView>(R.id.originalPrice)
        // The OR adds the strike-through flag and keeps the paint flags already set.
        tv.paint.flags = tv.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        ViewClicks.clicks(requireView().findViewById<TextView>(R.id.tv_pay))
            .subscribe{
                // The price is read from the view state at the moment of the tap, not when the
                // dialog was built.
                createSuccess.invoke(viewState.priceData().price())
                FamilyTracker.trackCreateFamilyClick()
                // The allowing-state-loss variant still dismisses if the tap comes after the
                // fragment's state has been saved.
                dismissAllowingStateLoss()
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dismissOnStartIfRestored(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, or it will not
        // apply.
        setStyle(STYLE_NO_FRAME,
            android.R.style.Theme_Dialog)
    }

    override fun onResume() {
        super.onResume()
        //隐藏软键盘
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        //设置宽高
        if (dialog?.window != null) {
            val lp = dialog?.window?.attributes
            lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the modified attributes back is what makes the window use the new width
            // and height.
            dialog?.window?.attributes = lp}
        //获取dialog，设置dialog窗体显示的位置
        dialog?.window?.setGravity(Gravity.BOTTOM)
        //是dialog背景透明
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        //去掉标题栏
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        //软键盘的弹起方式
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        //Dialog出入的动画
        dialog.window.attributes.windowAnimations=R.style.AnimationBottomShow
        return dialog
    }

    override fun bindData() {
    }
    override fun render(state: GSCreateFamilyViewState) {
        val effect = state.effect()
        when (effect) {
            GSCreateFamilyViewState.EffectState.INITPRICE  -> {
                var tv = requireView().findViewById<TextView>(R.id.originalPrice)
                // If originalPrice is 30 and price is 30, the label is hidden. If originalPrice is
                // 50 and price is 30, the label shows the prefix followed by 50.
                tv.visibility = if(state.priceData().originalPrice() == state.priceData().price()){
                    View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.originalPrice).text = "原价:" + state.priceData().originalPrice()
                    View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.price).text = state.priceData().price().toString()
                // An empty discount clears both the value and its title, so no heading is left
                // standing alone.
                if(state.priceData().discount().isEmpty()){
                    requireView().findViewById<TextView>(R.id.discount).text = ""
                    requireView().findViewById<TextView>(R.id.tv_discount_title).text = ""
                }else{
                    requireView().findViewById<TextView>(R.id.discount).text = state.priceData().discount()
                    requireView().findViewById<TextView>(R.id.tv_discount_title).text = "优惠活动"
                }
            }
            else -> {}
        }
    }
}
