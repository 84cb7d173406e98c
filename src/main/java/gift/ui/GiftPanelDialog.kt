/*
 * Hosts a gift panel view in a dialog aimed at one chat recipient and passes panel events on to
 * optional caller callbacks. `onCreate` sets the panel to group id 0, conversation type 1 and IM
 * type 1. It then makes two labels switch the panel between pages 0 and 1 and registers the send
 * callback. `show` and `dismiss` report visibility through `showCallback` as true and false.
 */
package gift.ui

import android.content.Context
import android.os.Bundle
import app.ui.dialog.BaseAnimDialog
import app.user.rx.RxView
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gsgiftcomponent.R
import com.melvabex.gsgiftcomponent.Theme
import com.melvabex.gsgiftcomponent.view.GiftPanelView
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.dialog_im_gift_panel_view.*

class GiftPanelDialog(context: Context, private val userToPresent: ChatComeParams, private val sendSuccessCallback: ((Boolean) -> Unit)? = null, private val onSendCallback: ((GSGift.Gift) -> Unit)? = null, private val showCallback: ((Boolean) -> Unit)? = null) : BaseAnimDialog(context) {
    override fun dismiss() {
        super.dismiss()
        showCallback?.invoke(false)
    }

    companion object {
        @JvmStatic
        fun showDialog(context: Context?, params: ChatComeParams?, callback: ((Boolean) -> Unit)? = null) {
            // A null context or params shows nothing. The callback fills the `sendSuccessCallback`
            // slot, so it receives each send result, and the other callbacks stay null.
            if (context != null && params != null) {
                GiftPanelDialog(context, params, callback).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_im_gift_panel_view)
        giftPanelView.setGroupId(0L)
        // This writes into the params object the caller passed in, so the caller's instance sees
        // the new conversation type.
        userToPresent.conversationType = 1
        giftPanelView.setImType(1L)
        RxView.clicks(gift_text).subscribe {
            giftPanelView.setCurrentItem(0)
        }
        RxView.clicks(gift_bag).subscribe {
            giftPanelView.setCurrentItem(1)
        }
        giftPanelView.setSendCallback(object : GiftPanelView.SendGiftCallback {
            // Choosing a gift notifies the caller and then closes the dialog.
            override fun onGiftSelected(giftEntity: GSGift.Gift, toUser: ChatComeParams) {
                onSendCallback?.invoke(giftEntity)
                dismiss()
            }

            // A send result is only forwarded, and the dialog stays open.
            override fun onGiftSent(isSuccess: Boolean, giftEntity: GSGift.Gift, toUser: ChatComeParams) {
                sendSuccessCallback?.invoke(isSuccess)
            }
        })
        giftPanelView.updateSendToUser(userToPresent)
        giftPanelView.applyTheme(Theme.IM_LIGHT)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun show() {
        super.show()
        showCallback?.invoke(true)
    }
}
