package com.melvabex.gsvoiceroomcomponent.view.room

import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.voice.GSVoiceSDK
import com.melvabex.gsvoiceroomcomponent.R
import com.melvabex.gsvoiceroomcomponent.view.PublicChatterView
import com.app.common.ui.KeyboardHelper
import live.listener.EntityDataListener

/**
 * Outer class holding the voice-room close-live callback and the soft-keyboard listener.
 */
class GSLantaRenActivity {

    //关闭直播结束监听
    class CloseLiveCallback : EntityDataListener<GSVoiceSDK.CloseLiveResultCallBack> {
        /**
         * A close-live result is received and nothing is done with it.
         */
        override fun onNewData(back: GSVoiceSDK.CloseLiveResultCallBack?) {
        }

        override fun onError(error: NvwaError) {
        }
    }

    /**
     * Moves the input bar for the active room mode above the soft keyboard and keeps the chat list
     * scrolled to its newest message.
     */
    class KeyboardListener(private val activity: GSLantaRenActivity) : KeyboardHelper.KeyboardCallback {

        override fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int) {
            adjustForKeyboard(isShow, keyboardHeight)
        }

        /**
         * roomMode picks the input bar: 0 is input_all, 1 is input_rename and 2 is input_notice.
         * Any other value changes nothing. The bar's margin is only changed when the chat list has
         * an adapter.
         */
        fun adjustForKeyboard(isShow: Boolean, bottomMargin: Int) {
            if (activity.roomMode == 0) {
                if (isShow) {
                    activity.showChatInput()
                    // Jump to the last item so the newest message stays visible above the
                    // keyboard. The bar's bottom margin is set to the keyboard height, so it sits
                    // on top of the keyboard.
                    activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.let { rv ->
                        rv.adapter?.let { adapter ->
                            activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.scrollToPosition(adapter.itemCount - 1)
                            ((activity.findViewById<ConstraintLayout?>(R.id.input_all))?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin
                        }
                    }
                    activity.setNoticeSelected(true)
                } else {
                    // Drop focus from the field before hiding the input.
                    activity.findViewById<EditText?>(R.id.chat_input_et)?.clearFocus()

                    // The scroll is posted 200 ms later to let the keyboard-hide layout settle.
                    // The margin goes back to 0 right away.
                    activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.let { rv ->
                        rv.adapter?.let { adapter ->
                            activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.postDelayed(ChatScrollTask(adapter, this), 200)

                            ((activity.findViewById<ConstraintLayout?>(R.id.input_all))?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
                        }
                    }
                    activity.hideChatInput()
                    activity.setNoticeSelected(false)
                }
            } else if (activity.roomMode == 1) {
                if (isShow) {
                    // This follows the same pattern as mode 0, but applied to the rename bar.
                    activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.let { rv ->
                        rv.adapter?.let { adapter ->
                            activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.scrollToPosition(adapter.itemCount - 1)
                            ((activity.findViewById<ConstraintLayout?>(R.id.input_rename))?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin
                        }
                    }
                    activity.showRenameRoomName()
                    activity.setNoticeSelected(true)
                } else {
                    activity.findViewById<EditText?>(R.id.et_content)?.clearFocus()

                    activity.dismissRenameRoomName()
                    activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.let { rv ->
                        rv.adapter?.let { adapter ->
                            activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.postDelayed(RenameScrollTask(adapter, this), 200)
                            ((activity.findViewById<ConstraintLayout?>(R.id.input_rename))?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
                        }
                    }
                    activity.setNoticeSelected(false)
                }
            } else if (activity.roomMode == 2) {
                if (isShow) {
                    // This follows the same pattern as mode 0, but applied to the notice bar.
                    activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.let { rv ->
                        rv.adapter?.let { adapter ->
                            activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.scrollToPosition(adapter.itemCount - 1)
                            ((activity.findViewById<ConstraintLayout?>(R.id.input_notice))?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomMargin
                        }
                    }
                    activity.showRenameRoomNotice()
                    activity.setNoticeSelected(true)
                } else {
                    activity.findViewById<EditText?>(R.id.et_notice)?.clearFocus()

                    activity.dismissRenameRoomNotice()
                    activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.let { rv ->
                        rv.adapter?.let { adapter ->
                            activity.findViewById<PublicChatterView?>(R.id.publicChatterView)?.recyclerView?.postDelayed(NoticeScrollTask(adapter, this), 200)
                            ((activity.findViewById<ConstraintLayout?>(R.id.input_notice))?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
                        }
                    }
                    activity.setNoticeSelected(false)
                }
            }
        }
    }
}
