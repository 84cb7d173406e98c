package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.text

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * The user's own text message row. Its views are in R.layout.item_im_chat_my_msg, whose root is this class.
 */
class ItemMyMsgModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemMyMsgModelView = viewGroup.inflate(R.layout.item_im_chat_my_msg) as ItemMyMsgModelView
    }
}
