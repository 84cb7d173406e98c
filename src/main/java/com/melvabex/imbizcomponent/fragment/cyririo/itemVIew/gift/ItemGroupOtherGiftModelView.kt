package com.melvabex.imbizcomponent.fragment.cyririo.itemVIew.gift

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * A gift row of another member of a group chat. Its views are in R.layout.item_group_other_gift, whose root is this class.
 */
class ItemGroupOtherGiftModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemGroupOtherGiftModelView = viewGroup.inflate(R.layout.item_group_other_gift) as ItemGroupOtherGiftModelView
    }
}
