package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * A text message row of the other user of a single chat. Its views are in R.layout.item_im_chat_others_msg, whose root is this class.
 */
class ItemOthersMsgModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemOthersMsgModelView = viewGroup.inflate(R.layout.item_im_chat_others_msg) as ItemOthersMsgModelView

        fun newInstance(viewGroup: ViewGroup): ItemOthersMsgModelView = create(viewGroup)
    }
}
