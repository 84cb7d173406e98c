/*
 * Supplies a ConstraintLayout row for a single chat list, inflated from a fixed layout; views
 * found by id are kept in a lazily created map until clearCache empties it, after which lookups
 * search the hierarchy again.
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

class ItemSingleChatView
@JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmStatic public fun inflate(parent: ViewGroup): ItemSingleChatView {
            // The as cast throws unless the inflated root is an ItemSingleChatView.
            return ViewInflater.inflate(parent, R.layout.item_single_chat_list_layout) as ItemSingleChatView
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
        // A null entry and an absent key both lead here, so ids not in the layout are searched on
        // every call.
        if (view == null) {
            view = findViewById(viewId)
            cache!![viewId] = view
        }
        return view
    }
}
