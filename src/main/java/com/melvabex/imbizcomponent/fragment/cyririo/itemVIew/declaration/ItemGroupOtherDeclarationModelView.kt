/*
 * A RelativeLayout row whose child views are found by id once and then reused from a map created
 * on the first lookup.
 */
package com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.declaration

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R
import java.util.HashMap

/**
 * 群-其他人的声明的ItemView
 */
class ItemGroupOtherDeclarationModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * A null findViewById result is stored but treated as a miss, so that id is searched again on
     * every call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cachedView: View? = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    companion object {
        fun inflate(viewGroup: ViewGroup): ItemGroupOtherDeclarationModelView = viewGroup.inflate(R.layout.item_im_group_chat_declaration_others_layout) as ItemGroupOtherDeclarationModelView
    }

    /**
     * Empties the map, so each later lookup searches the view tree again; it does nothing before
     * the first lookup.
     */
    fun clearCache() {
        viewCache?.clear()
    }
}
