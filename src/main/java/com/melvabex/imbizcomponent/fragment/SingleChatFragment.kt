/*
 * Fills in ImChatFragment for a one-to-one chat: messages go out through a private-message sender,
 * and the gift button opens the gift panel only once the real-name check passes.
 */
package com.melvabex.imbizcomponent.fragment

import app.chat.sender.PrivateMessageSender
import app.user.clicks
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.imbizcomponent.activity.SingleChatMoreActivity
import dalmelia.chat.send.ChatSender as ImChatStrategy
import gift.ui.GiftPanelDialog
import kotlinx.android.synthetic.main.fragment_im_chat.*

/**
 * The chat with one user: private messages, gifts through the gift panel dialog, and the "more"
 * screen (black list, clear).
 */
class SingleChatFragment : ImChatFragment() {

    override fun imchatStrategy(): ImChatStrategy = PrivateMessageSender()

    // Type 1 is a single chat, the same value SGImServiceImpl passes when deleting one.
    override fun mConversationType(): Int = 1

    override fun initGiftBusiness() {
        super.initGiftBusiness()
        img_gift.clicks().subscribe {
            // When the check fails, isCheckRealName has already shown its toast, so nothing more
            // happens here.
            if (!isCheckRealName()) {
                showGiftDialog(chatParams)
            }
        }
    }

    override fun showGiftDialog(toUser: ChatComeParams) {
        GiftPanelDialog.showDialog(context, toUser) { success ->
            if (success) {
                // A sent gift reloads the newest page, so the gift shows as the server stored it.
                loadMessages()
            }
        }
    }

    override fun menuOnClick() {
        SingleChatMoreActivity.start(requireContext(), chatParams.targetId, chatParams.conversationType)
    }
}
