/*
 * Shows a centered, full-width popup with a family-fund amount and an activity-value amount, plays
 * an SVGA animation behind the title, and runs the supplied callback on confirm. newInstance packs
 * both amounts into the fragment arguments, and onActivityCreated reads them back, fills the
 * labels and wires the button. The window loses its title and background in onCreateDialog and is
 * sized and centered in onResume.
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
import androidx.fragment.app.FragmentManager
import app.user.clicks
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.melvabex.gs.family.R
import com.opensource.svgaplayer.SVGADrawable

class GSFamilyTaskDialogFragment(val click: () -> Unit) : DialogFragment() {
    /**
     * No-argument constructor with an empty callback, so a dialog built this way only closes on
     * confirm.
     */
    constructor() : this({})

    private var mView: View? = null
    private var goldNum = 1
    private var activeNum = 1

    companion object {
        const val ARG_GOLD_NUM = "goldNum"
        const val ARG_ACTIVE_NUM = "activeNum"

        /**
         * 日常任务
         */
        fun newInstance(goldNum: Int, activeNum: Int, click:() -> Unit): GSFamilyTaskDialogFragment {
            // The amounts go into the arguments Bundle, so they survive the fragment being rebuilt
            // from saved state; the callback is not kept there.
            val fragment = GSFamilyTaskDialogFragment(click)
            val bundle = Bundle()
            bundle.putInt(ARG_GOLD_NUM, goldNum)
            bundle.putInt(ARG_ACTIVE_NUM, activeNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.family_dialog_task_get, container)
        return mView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bundle.getInt yields 0 for a missing key. For example, newInstance(50, 10, ...) gives a
        // gold label of "家族资金" on one line and "x50" on the next.
        goldNum = if (arguments != null) arguments!!.getInt(ARG_GOLD_NUM) else 0
        activeNum = if (arguments != null) arguments!!.getInt(ARG_ACTIVE_NUM) else 0

        requireView().findViewById<TextView>(R.id.tv_gold).text = "家族资金\nx$goldNum"
        requireView().findViewById<TextView>(R.id.tv_active).text = "活跃值\nx$activeNum"

        // Parsing finishes asynchronously, so the animation starts only after onComplete fires.
        SVGAParser(context).decodeFromAssets("family_task_get.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                // The view may already be gone when parsing finishes
                view?.findViewById<SVGAImageView>(R.id.img_title_svg_bg)?.setImageDrawable(drawable)
                view?.findViewById<SVGAImageView>(R.id.img_title_svg_bg)?.startAnimation()
            }
        })

        // The callback runs before dismiss, while the fragment is still attached.
        requireView().findViewById<TextView>(R.id.btn_confirm).clicks().subscribe {
            click()
            dismiss()
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * though that add is then not restored.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // 设置dialog宽高
        if (dialog != null && dialog!!.window != null) {
            val attributes = dialog?.window?.attributes
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = attributes
        }
        dialog?.window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must come before the window gets its content, so it is called here,
        // before the view is attached.
        dialog.window.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window.setGravity(Gravity.CENTER)
        // The background is transparent so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }
}
