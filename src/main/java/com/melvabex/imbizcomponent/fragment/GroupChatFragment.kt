/*
 * Adapts the general chat screen for group conversations. It removes the game-invitation button,
 * sends messages through GroupMessageSender and reports conversation type 2. It also wires the
 * gift board to the current group, so tapping a member's avatar opens a gift dialog addressed to
 * that member.
 */
package com.melvabex.imbizcomponent.fragment

import app.common.ui.ToastUtils as ToastHelper
import app.user.clicks
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.imbizcomponent.activity.SingleChatMoreActivity
import app.chat.sender.GroupMessageSender
import dalmelia.chat.send.ChatSender as ImChatStrategy
import kotlinx.android.synthetic.main.fragment_im_chat.*

open class GroupChatFragment : ImChatFragment() {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The safe call skips the removal when input_all is null.
        input_all?.removeView(img_game_invitation)
    }

    override fun imchatStrategy(): ImChatStrategy {
        return GroupMessageSender()

    }

    override fun initGiftBusiness() {
        super.initGiftBusiness()
        img_gift.clicks().subscribe {
            //实名认证拦截
            if (!isCheckRealName()) {
                ToastHelper.show("点击用户头像即可完成送礼")
            }
        }

        imAdapter.setPortraitClickListener { userModel: GSProfile ->
            if (!isCheckRealName()) {
                // The 2 here matches the value mConversationType() returns.
                val toUser =
                    ChatComeParams(userModel.uid, 2, userModel.nick, userModel.portrait)
                showGiftDialog(toUser)
            }
        }

        giftModelView.setImType(chatParams.conversationType.toLong())
        giftModelView.setGroupId(chatParams.targetId)
        // The result argument is ignored; only the gift and its recipient are passed on.
        giftModelView.setSendSuccessCallback { result, gift, toUser ->
            onSendGiftSuccess(gift, toUser)
        }
        giftModelView.setOnSendCallback {
            onSendGift(it)
        }
        giftModelView?.setIsShow {
            setGiftBoardShown(it)
        }
        giftModelView.initView()

    }

    override fun menuOnClick() {
        val context = requireContext()
        // Opens the details screen for this group, keyed by target id and conversation type.
        SingleChatMoreActivity.start(context, chatParams.targetId, chatParams.conversationType)
    }

    override fun mConversationType(): Int {
        return 2
    }
}
