/*
 * Shows an animated dialog with a gift panel aimed at one group chat member. The dialog shows the
 * member's name and portrait, and tapping the portrait opens the member's home page. It configures
 * the GiftPanelView with the group id, the conversation type, the light IM theme and a callback,
 * and then sets the target user. When a gift is selected, it is passed to onSendCallback and the
 * dialog closes. Send results go to sendSuccessCallback. The show and dismiss methods report
 * visibility through isShow.
 */
package app.gift

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.common.ui.ContextUtils
import app.ui.dialog.BaseAnimDialog
import app.user.rx.RxView
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.widget.SGPortraitView
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.Theme
import com.melvabex.gsgiftcomponent.ext.jumpHomePage
import com.melvabex.gsgiftcomponent.view.GiftPanelView

class ImGroupChatGiftPaneDialog(
    context: Context,
    private val userToPresent: ChatComeParams,
    private val groupId: Long,
    private val sendSuccessCallback:((Boolean) -> Unit)? = null,
    private val onSendCallback:((GSGift.Gift) -> Unit)? = null,
    private val isShow: ((Boolean) -> Unit)? = null
) : BaseAnimDialog(context) {
    companion object {

        /**
         * Does nothing if context or member is null. This path leaves onSendCallback and isShow
         * null.
         */
        @JvmStatic
        fun showGiftPanel(
            context: Context?,
            groupMember: ChatComeParams?,
            groupId: Long,
            sendSuccessCallback: ((Boolean) -> Unit)? = null
        ) {
            if (context == null || groupMember == null) return

            ImGroupChatGiftPaneDialog(
                context,
                groupMember,
                groupId,
                sendSuccessCallback
            ).show()
        }
    }

    override fun dismiss() {
        super.dismiss()
        isShow?.invoke(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_chat_gift_panel_view)
        findViewById<TextView>(R.id.user_name).text = userToPresent.name
        findViewById<SGPortraitView>(R.id.user_portrait).load(userToPresent.portrait)
        // This changes the caller's ChatComeParams object itself. It must run before the line that
        // passes conversationType to setImType.
        userToPresent.conversationType = 2
        RxView.clicks(findViewById<SGPortraitView>(R.id.user_portrait)).subscribe {
            // The dialog's context must resolve to an activity, because a null result from
            // findActivity throws through !!.
            jumpHomePage(ContextUtils.findActivity(context)!!,
                userToPresent,
                groupId)
        }

        findViewById<GiftPanelView>(R.id.giftPanelView).setGroupId(groupId)
        findViewById<GiftPanelView>(R.id.giftPanelView).setImType(userToPresent.conversationType.toLong())
        findViewById<GiftPanelView>(R.id.giftPanelView).applyTheme(Theme.IM_LIGHT)
        findViewById<GiftPanelView>(R.id.giftPanelView).setSendCallback(object : GiftPanelView.SendGiftCallback {
            override fun onGiftSent(success: Boolean, giftEntity: GSGift.Gift, toUser: ChatComeParams) {
                sendSuccessCallback?.invoke(success)
            }

            override fun onGiftSelected(giftEntity: GSGift.Gift, toUser: ChatComeParams) {
                onSendCallback?.invoke(giftEntity)
                // Dismissing here also fires isShow(false) through the overridden dismiss.
                dismiss()
            }
        })
        findViewById<GiftPanelView>(R.id.giftPanelView).updateSendToUser(userToPresent)
    }
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun show() {
        super.show()
        isShow?.invoke(true)
    }
}
