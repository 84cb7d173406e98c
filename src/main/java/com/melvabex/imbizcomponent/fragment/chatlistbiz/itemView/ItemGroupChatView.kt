/*
 * Supplies a ConstraintLayout row for a group chat list, inflated from a fixed layout;
 * findCachedViewById memoizes child lookups in a map created on first use, and clearCache empties
 * it so later lookups hit the hierarchy again.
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

class ItemGroupChatView
@JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmStatic public fun inflate(parent: ViewGroup): ItemGroupChatView {
            // Throws on the cast unless the layout's root view is an ItemGroupChatView.
            return ViewInflater.inflate(parent, R.layout.item_group_chat_list_layout) as ItemGroupChatView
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
        // Cached nulls count as misses, so an id absent from the layout is looked up again each
        // time.
        if (view == null) {
            view = findViewById(viewId)
            cache!![viewId] = view
        }
        return view
    }
}
