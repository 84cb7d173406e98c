package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.system

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * A time divider or system message row. Its views are in R.layout.item_im_chat_sys, whose root is this class.
 */
class ImChatSysModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ImChatSysModelView = viewGroup.inflate(R.layout.item_im_chat_sys) as ImChatSysModelView
    }
}
