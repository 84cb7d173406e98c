/*
 * Shows a centered, full-width tip dialog with cancel and confirm buttons, and reports those
 * clicks to the hosting activity only when the open-click flag is set. The flag is kept in a field
 * and in the arguments bundle, so onAttach can read it again after the fragment is recreated;
 * onAttach binds the activity as the callback if it implements IGSTipDialog. newInstance puts
 * ChatComeParams into the arguments, onCreate reads them back, and the confirm click passes them
 * to the callback. Views are looked up through a per-id cache that onDestroyView empties.
 */
package com.melvabex.gscommoncomponent.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.user.rx.RxView
import app.device.DensityUtil
import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import java.util.HashMap

open class GSTipDialog : DialogFragment() {

    private var callBack: IGSTipDialog? = null
    var params: ChatComeParams? = null

    /**
     * Call this before the dialog is attached, because onAttach is where the callback is bound.
     * Writing the flag into the arguments lets it survive recreation, when the field starts again
     * at false.
     */
    fun openClick(): GSTipDialog {
        isOpenClick = true
        // Creates a bundle when none exists, so a dialog built without newInstance can still carry
        // the flag.
        if (arguments == null) arguments = Bundle()
        arguments?.putBoolean("isOpenClick", true)
        return this
    }

    var isOpenClick = false

    /** The couple request page's tip: its buttons answer the page. */
    fun setup(): GSTipDialog = openClick()

    /** The home page shows the plain tip as it is. */
    fun build(): GSTipDialog = this

    /**
     * Clicks are bound here, after onCreateView, so find can reach the inflated buttons.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        RxView.clicks(find<TextView>(R.id.tv_cancel)).subscribe {
            callBack?.cancel()
            dismiss()
        }
        // Confirm calls reset first, then calls onChatCome only if params were supplied, then
        // dismisses. With no callback bound, only the dismissal happens.
        RxView.clicks(find<TextView>(R.id.tv_confirm)).subscribe {
            callBack?.reset()
            params?.run {
                callBack?.onChatCome(this)
            }
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the dialog was created without newInstance; confirm then skips onChatCome.
        params = arguments?.getSerializable("chatComeParams") as ChatComeParams?
    }

    /**
     * Applied on every resume: the window gets full width and content height, is centered with a
     * transparent background, and gets 30.5dp side padding on the decor view to keep the content
     * inset from the screen edges.
     */
    override fun onResume() {
        super.onResume()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        if (dialog?.window != null) {
            val attrs = dialog?.window?.attributes
            attrs?.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs?.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog?.window?.attributes = attrs
        }
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setPadding(
            DensityUtil.dp2px(context, 30.5f)
            ,
            0,
            DensityUtil.dp2px(context, 30.5f)
            ,
            0
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // size comes from the window attributes set in onResume.
        return inflater.inflate(R.layout.user_dialog_tip, null)
    }

    /**
     * Because the transaction is committed with commitAllowingStateLoss, the dialog can be shown
     * after the host has saved its state, but the add is not part of that saved state.
     */
    fun showAllowingStateLoss(
        manager: FragmentManager,
        tag: String
    ) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Either source of the flag enables binding. If the activity does not implement
        // IGSTipDialog, callBack stays null and both buttons only dismiss.
        if (arguments?.getBoolean("isOpenClick") == true) isOpenClick = true
        if (isOpenClick) {
            if (activity is IGSTipDialog) {
                callBack = activity as IGSTipDialog
            }
        }
    }


    /**
     * Created lazily in find and keyed by view id. It is cleared with the view so that views from
     * a destroyed hierarchy are not returned later.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 清除view缓存
     */
    protected open fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view for the id, or else looks it up in the root view and caches it. It
     * returns null while the fragment has no view. A missing id stores null, which is not treated
     * as a hit, so that lookup runs again on each call.
     */
    protected open fun <T : View> find(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        val cacheView = viewCache!![id]
        return if (cacheView != null) {
            cacheView as T
        } else {
            val rootView: View = view ?: return null
            val view = rootView.findViewById<T>(id)
            viewCache!![id] = view
            view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * The params travel in the arguments, so onCreate reads them again after recreation.
         */
        fun newInstance(
            params: ChatComeParams
        ): GSTipDialog {
            val gsChatComeDialog = GSTipDialog()
            val bundle = Bundle()
            bundle.putSerializable("chatComeParams", params)
            gsChatComeDialog.arguments = bundle
            return gsChatComeDialog
        }
    }

}
