/*
 * A RelativeLayout item row that looks up its child views by id once and keeps them in a map;
 * callers inflate it, read children through findCachedView and reset them with clearCache.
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
 * 家族-其他人的声明的ItemView
 */
class ItemFamilyGroupOtherDeclarationModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing key and a stored null both read as null, so either case falls through to
        // findViewById.
        var cachedView: View? = viewCache!![id]
        if (cachedView == null) {
            cachedView = findViewById(id)
            viewCache!![id] = cachedView
        }
        return cachedView
    }

    companion object {
        /**
         * The cast throws ClassCastException unless the layout's root view is this class.
         */
        fun inflate(viewGroup: ViewGroup): ItemFamilyGroupOtherDeclarationModelView = viewGroup.inflate(R.layout.item_im_family_group_chat_declaration_others_layout) as ItemFamilyGroupOtherDeclarationModelView
    }

    fun clearCache() {
        viewCache?.clear()
    }
}
