/*
 * A RelativeLayout row that memoizes findViewById results per id in a map, created on first use
 * and kept until clearCache empties it.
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
 * 我发出的的声明的ItemView
 */
class ItemMyDeclarationModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creating the map lazily means a row that never looks up a child allocates no map.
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
        /**
         * Returns whatever the inflate extension yields, cast to this class; a different root type
         * in the layout makes the cast throw.
         */
        fun inflate(viewGroup: ViewGroup): ItemMyDeclarationModelView = viewGroup.inflate(R.layout.item_im_chat_declaration_me_layout) as ItemMyDeclarationModelView
    }

    fun clearCache() {
        viewCache?.clear()
    }
}
