/*
 * Tip dialog that shows one message, taken from the "tip" argument, with a fixed title and fixed
 * confirm text and the cancel button hidden. onCreate reads the tip, onViewCreated fills the
 * inherited layout, and the inherited confirm click dismisses. It keeps its own view cache: it
 * overrides find and clearViewCache, so the parent's click binding also looks views up through
 * this cache.
 */
package com.melvabex.gscommoncomponent.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melvabex.gscommoncomponent.R
import java.util.HashMap

class GSWLTipDialog : GSTipDialog() {

    var tip: String? = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup uses !!, so the inherited layout must contain all four ids. onCreate has
        // already run by this point, so tip is set.
        find<TextView>(R.id.tv_title)!!.text = "用户等级提示"
        find<TextView>(R.id.tv_subTitle)!!.text = tip
        find<TextView>(R.id.tv_confirm)!!.text = "知道了"
        find<TextView>(R.id.tv_cancel)!!.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when created without newInstance; the subtitle then shows no text.
        tip = arguments?.getString("tip")

    }

    private var viewCache19: HashMap<Int, View>? = null

    /**
     * 清除view缓存
     */
    override fun clearViewCache() {
        viewCache19?.clear()
    }

    /**
     * Same lookup as the parent's find, but stored in viewCache19. The parent's cache stays unused
     * because every call is routed to this override.
     */
    override fun <T : View> find(id: Int): T? {
        if (viewCache19 == null) {
            viewCache19 = HashMap()
        }
        val cacheView = viewCache19!![id]
        return if (cacheView != null) {
            cacheView as T
        } else {
            val rootView: View = view ?: return null
            val view = rootView.findViewById<T>(id)
            viewCache19!![id] = view
            view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        fun newInstance(
            tip: String
        ): GSWLTipDialog {
            val gsChatComeDialog = GSWLTipDialog()
            val bundle = Bundle()
            // Stored with putSerializable; getString in onCreate reads it back because the value
            // is a String.
            bundle.putSerializable("tip", tip)
            gsChatComeDialog.arguments = bundle
            return gsChatComeDialog
        }

    }

}
