/*
 * A RelativeLayout row that serves child views by id from a map filled on demand from
 * findViewById, with clearCache to reset it.
 */
package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.declaration

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R
import java.util.HashMap

/**
 * 别人发出的的声明的ItemView
 */
class ItemOtherDeclarationModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Only a non-null cached value counts as a hit; an id whose view is absent maps to null
        // and repeats the search.
        var cachedView: View? = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }
    companion object {
        fun inflate(viewGroup: ViewGroup): ItemOtherDeclarationModelView = viewGroup.inflate(R.layout.item_im_chat_declaration_others_layout) as ItemOtherDeclarationModelView
    }

    /**
     * Does nothing while the map has not been created; otherwise each later lookup starts over.
     */
    fun clearCache() {
        viewCache?.clear()
    }


}
