package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.gift

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * A gift row of the other user of a single chat. Its views are in R.layout.item_im_chat_others_gift, whose root is this class.
 */
class ItemOtherGiftModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemOtherGiftModelView = viewGroup.inflate(R.layout.item_im_chat_others_gift) as ItemOtherGiftModelView

        fun createView(viewGroup: ViewGroup): ItemOtherGiftModelView = create(viewGroup)
    }
}
