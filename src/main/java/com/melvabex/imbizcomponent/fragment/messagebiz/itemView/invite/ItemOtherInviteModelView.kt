package com.melvabex.imbizcomponent.fragment.messagebiz.itemView.invite

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import base.ui.view.ext.inflate
import com.melvabex.imbizcomponent.R

/**
 * An invitation row of the other user of a single chat. Its views are in R.layout.item_im_chat_others_invite, whose root is this class.
 */
class ItemOtherInviteModelView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        fun create(viewGroup: ViewGroup): ItemOtherInviteModelView = viewGroup.inflate(R.layout.item_im_chat_others_invite) as ItemOtherInviteModelView

        fun createView(viewGroup: ViewGroup): ItemOtherInviteModelView = create(viewGroup)
    }
}
