package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * The user's own invitation row. Its views are in R.layout.item_im_chat_my_invite, whose root is this class.
 */
class ItemMyInviteModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemMyInviteModelView = viewGroup.inflate(R.layout.item_im_chat_my_invite) as ItemMyInviteModelView
    }
}
