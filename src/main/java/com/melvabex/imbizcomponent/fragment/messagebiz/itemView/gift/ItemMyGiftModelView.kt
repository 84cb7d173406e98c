package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * The user's own gift row. Its views are in R.layout.im_item_my_gift, whose root is this class.
 */
class ItemMyGiftModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemMyGiftModelView = viewGroup.inflate(R.layout.im_item_my_gift) as ItemMyGiftModelView
    }
}
