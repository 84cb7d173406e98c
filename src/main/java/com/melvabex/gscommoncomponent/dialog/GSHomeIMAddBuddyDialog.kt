/*
 * Bottom-sheet style dialog fragment where the user types a short message for an add-buddy
 * request. newInstance stores the chat parameters and hint text in the arguments, and onCreate
 * reads them back. onAttach adopts the host activity as the callback. onActivityCreated then wires
 * the 20-character limit, the clear button, and the send button and keyboard action, which both
 * call addBuddy with getContent() and params. dismiss drops the callback and hides the keyboard.
 */
package com.melvabex.gscommoncomponent.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.device.KeyboardUtils
import app.common.ui.ToastUtils
import com.melvabex.gscommoncomponent.ext.rx.clicks
import com.melvabex.gscommoncomponent.ext.rx.editorActions
import com.melvabex.gscommoncomponent.ext.rx.textChanges

import com.melvabex.gscommoncomponent.R
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams

import kotlinx.android.synthetic.main.user_dialog_add_buddy.*

class GSHomeIMAddBuddyDialog : DialogFragment() {

    // Set in onAttach only when still null, so a callback assigned before attachment is kept. It
    // is cleared in dismiss, so later clicks do nothing.
    var callBack: IGSHomeIMAddBuddyDialog? = null

    override fun dismiss() {
        super.dismiss()
        callBack = null
        view?.findViewById<View>(R.id.et_content)?.clearFocus()
        activity?.let { KeyboardUtils.hideKeyboard(it) }
    }

    var params: ChatComeParams? = null
    var desc: String? = ""

    // Picks the first non-blank of the typed text, then the hint, then a fixed greeting. For
    // example, blank text with the hint "hi" returns "hi".
    fun getContent(): String {
        val content = et_content
        return if (content.text.isNullOrBlank()) {
            val hint = et_content
            if (hint.hint.isNullOrBlank()) {
                "你好~交个朋友呀~"
            } else {
                et_content.hint.toString()
            }
        } else {
            et_content.text.toString()
        }
    }

    // Last accepted input, restored when the length limit is exceeded
    var temp = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.user_dialog_add_buddy, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Input over 20 characters shows a toast and is replaced by temp with the cursor moved to
        // the end. Only accepted text updates temp and the counter: 20 characters shows "20/20",
        // and a 21st character is rejected.
        et_content.textChanges().subscribe {
            // The clear icon shows only while the text has non-whitespace content.
            if (it.isBlank()) {
                iv_cancel.visibility = View.GONE
            } else {
                iv_cancel.visibility = View.VISIBLE
            }

            if (it.length > 20) {
                ToastUtils.show("字数超出限制")
                et_content.setText(temp)
                et_content.setSelection(et_content.text.length)
            } else {
                temp = it.toString()
                tv_size.text = "${it.length}/20"
            }
        }
        // desc replaces the layout's hint only when it is non-empty, so getContent falls back to
        // it.
        if (!TextUtils.isEmpty(desc)) {
            et_content.hint = desc
        }
        iv_cancel.clicks().subscribe {
            et_content.setText("")
        }
        // The send button and the keyboard's editor action both send the request.
        btn_send.clicks().subscribe {
            callBack?.addBuddy(getContent(), params)
        }
        et_content.editorActions().subscribe {
            callBack?.addBuddy(getContent(), params)
        }
        // Focuses the field and opens the keyboard so the user can type at once.
        et_content.requestFocus()
        activity?.let { KeyboardUtils.showKeyboard(it, et_content) }
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (dialog == null || dialog?.window == null) return
        val attributes = dialog?.window?.attributes
        // Stretches the window to full width, anchors it to the bottom, and clears the background
        // so only the layout's own shape shows.
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog?.window?.attributes = attributes
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature has to run before the dialog's content is set, which is why it happens
        // here rather than in onResume.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val window = dialog.window
        window!!.attributes.windowAnimations = R.style.AnimationBottomShow
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog)
        // These keys must match the ones written in newInstance.
        params = arguments?.getSerializable("chatComeParams") as ChatComeParams?
        desc = arguments?.getString("content")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (getActivity() is IGSHomeIMAddBuddyDialog && callBack == null) {
            callBack = getActivity() as IGSHomeIMAddBuddyDialog
        }
    }

    /** The home page closes the dialog once the user's page shows again after the request. */
    fun F0() = dismiss()

    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        // Committing with state loss lets the dialog be added even after the host has saved its
        // state, but the addition may be lost on restore.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    companion object {
        fun newInstance(params: ChatComeParams, content: String): GSHomeIMAddBuddyDialog {
            val fragment = GSHomeIMAddBuddyDialog()
            val args = Bundle()
            args.putSerializable("chatComeParams", params)
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }

}
