/*
 * Shows a small centered tip popup with a family-fund reward, an activity-value reward and the
 * daily activity target needed to claim them, and runs the supplied callback on confirm.
 * newInstance stores the three numbers in the fragment arguments, and onActivityCreated reads them
 * into fields, fills three labels and wires the button. The frameless style is set in onCreate and
 * the title removed in onCreateDialog. Size, gravity and the transparent background are applied in
 * onResume.
 */
package com.melvabex.gs.family.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.user.clicks
import com.melvabex.gs.family.R

/**
 * The callback defaults to an empty lambda, so the class can still be created with no arguments.
 */
class GSFamilyTaskTipDialog(val click: () -> Unit = {}) : DialogFragment() {
    private var goldNum = 1
    private var activeNum = 1
    private var tipNum = 0

    companion object {
        const val ARG_GOLD_NUM = "goldNum"
        const val ARG_ACTIVE_NUM = "activeNum"
        const val ARG_TIP = "tip"

        /**
         * 日常任务
         */
        fun newInstance(goldNum: Int, activeNum: Int, tip:Int, click:() -> Unit): GSFamilyTaskTipDialog {
            val fragment = GSFamilyTaskTipDialog(click)
            val bundle = Bundle()
            bundle.putInt(ARG_GOLD_NUM, goldNum)
            bundle.putInt(ARG_ACTIVE_NUM, activeNum)
            bundle.putInt(ARG_TIP, tip)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no parent, the root's layout params are dropped, and the window size set in
        // onResume decides the dialog size.
        return inflater.inflate(R.layout.family_dialog_task_tip, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        goldNum = if (arguments != null) arguments!!.getInt(ARG_GOLD_NUM) else 0
        activeNum = if (arguments != null) arguments!!.getInt(ARG_ACTIVE_NUM) else 0
        // Missing keys read as 0. For example, a tip of 100 produces "今日活跃值达到100即可领取奖励".
        tipNum = if (arguments != null) arguments!!.getInt(ARG_TIP) else 0

        requireView().findViewById<TextView>(R.id.tv_gold).text = "家族资金x$goldNum"
        requireView().findViewById<TextView>(R.id.tv_active).text = "活跃值x$activeNum"
        requireView().findViewById<TextView>(R.id.tv_tip).text = "今日活跃值达到${tipNum}即可领取奖励"

        // The callback runs first and the dialog closes afterwards.
        requireView().findViewById<TextView>(R.id.btn_confirm).clicks().subscribe {
            click()
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, so it is called here, ahead of
        // onCreateDialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // 设置dialog宽高
        if (dialog != null && dialog!!.window != null) {
            val attributes = dialog?.window?.attributes
            // Both dimensions wrap the content, so the popup is only as wide as its layout.
            attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = attributes
        }
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature must be removed before the window receives its content view.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return dialog
    }
}
