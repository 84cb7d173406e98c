/*
 * Supplies a ConstraintLayout row for a family group chat list, inflated from a fixed layout, that
 * memoizes child lookups by id in a map created on first use; clearCache empties the map so the
 * next lookups search the view hierarchy again.
 */
package com.melvabex.imbizcomponent.fragment.chatlistbiz.itemView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.view.util.ViewInflater
import com.melvabex.imbizcomponent.R
import java.util.HashMap
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class ItemFamilyGroupChatView
@JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmStatic public fun inflate(parent: ViewGroup): ItemFamilyGroupChatView {
            // The as cast throws unless the inflated root is an ItemFamilyGroupChatView.
            return ViewInflater.inflate(parent, R.layout.item_family_group_chat_list_layout) as ItemFamilyGroupChatView
        }
    }
    private var cache: HashMap<Int, View?>? = null

    public fun clearCache() {
        cache?.clear()
    }

    public open fun findCachedViewById(viewId: Int): View? {
        if (cache == null) {
            cache = HashMap()
        }
        var view = cache!![viewId]
        // A missing id is stored as null, which counts as a miss, so it is searched again on every
        // call.
        if (view == null) {
            view = findViewById(viewId)
            cache!![viewId] = view
        }
        return view
    }
}
