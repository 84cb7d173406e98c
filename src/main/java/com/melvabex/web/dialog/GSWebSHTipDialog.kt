/*
 * Specialises the tip dialog with fixed rule text. After the view is created, it fills the title,
 * subtitle and confirm label from string literals and hides the cancel button, so only confirm
 * closes it. It keeps its own copy of the id-keyed view cache, which onDestroyView empties.
 */
package com.melvabex.web.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.melvabex.web.R

class GSWebSHTipDialog: GSWebTipDialog() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(R.id.tv_title) as TextView).text = "守护规则"
        (findCachedView(R.id.tv_subTitle) as TextView).text = "通过赠送礼物，提高对Ta的守护值；" +
                " 5金币的礼物=1守护值"
        (findCachedView(R.id.tv_confirm) as TextView).text = "知道了"
        (findCachedView(R.id.tv_cancel) as TextView).visibility = View.GONE
    }

    override var viewCache: HashMap<Int, View?>? = null

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun findCachedView(id: Int): View? {
        if (null == viewCache) viewCache = hashMapOf()
        var cached: View? = viewCache!![id]
        if (null == cached) {
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            cached = view?:return null
            cached = cached!!.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }
}
