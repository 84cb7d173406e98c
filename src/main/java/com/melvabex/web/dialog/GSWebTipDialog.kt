/*
 * Shows a centred, full-width tip dialog with confirm and cancel buttons, inflated from a shared
 * layout. Calling openClick before showing stores a flag in the arguments. onAttach reads that
 * flag back, and if the host activity implements IGSWebTipDialog, button presses are forwarded to
 * it before the dialog dismisses. Views are found through a per-instance id cache that
 * onDestroyView empties, so a recreated view is looked up again rather than served from old
 * entries.
 */
package com.melvabex.web.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.melvabex.web.R

import app.user.clicks
import app.device.DensityUtil

import io.reactivex.rxjava3.functions.Consumer

open class GSWebTipDialog: DialogFragment() {

    private var callBack: IGSWebTipDialog? = null
    var isOpenClick: Boolean = false
    /**
     * Returns this so the call can be chained. The flag is also put in the arguments Bundle
     * because the field resets to false if the fragment is recreated.
     */
    fun openClick(): GSWebTipDialog{
        this.isOpenClick = true
        if (arguments == null) arguments = Bundle()
        arguments?.putBoolean("isOpenClick", true)
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_dialog_tip, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments?.getBoolean("isOpenClick") == true) isOpenClick = true
        // Without the flag, or with an activity that lacks the interface, both buttons only
        // dismiss.
        if(isOpenClick && activity is IGSWebTipDialog){
            callBack = activity as IGSWebTipDialog
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (findCachedView(R.id.tv_cancel) as TextView).clicks().
            subscribe(Consumer {
                callBack?.cancel()
                dismiss()
            })
        (findCachedView(R.id.tv_confirm) as TextView).clicks().
        subscribe(Consumer {
            callBack?.confirm()
            dismiss()
        })
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        val lp = dialog?.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = lp
        dialog?.window?.setGravity(Gravity.CENTER)
        // A transparent background lets the layout draw its own look, and the side padding below
        // insets the full-width window by 30.5 dp each side.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog?.window?.decorView?.setPadding(DensityUtil.dp2px(context, 30.5f), 0,
            DensityUtil.dp2px(context, 30.5f), 0)
    }


    open var viewCache: HashMap<Int, View?>? = null

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun findCachedView(id: Int): View? {
        if (null == viewCache) viewCache = hashMapOf()
        var cached: View? = viewCache!![id]
        if (null == cached) {
            cached = view?:return null
            cached = cached!!.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

}
