/*
 * A two-button dialog inflated from common_dialog_gs, with a title, content text, an optional
 * check box, and cancel and confirm buttons. The init block finds the views and wires their clicks
 * to the single optional listener. The setters only change those views, so they can be called
 * before or after show.
 */
package com.melvabex.gscommoncomponent.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.melvabex.gscommoncomponent.R

/**
 * The app's plain two-button dialog: a title, a text, an optional "do not show again" box, a
 * cancel and a confirm button; the listener hears both buttons and the box.
 */
class GSCommonDialog(context: Context) : Dialog(context) {

    /**
     * Every callback receives this dialog, so one listener can serve several dialogs.
     */
    interface OnBtnClickListener {
        fun onConfirm(commonDialog: GSCommonDialog?)
        fun onCancel(commonDialog: GSCommonDialog?)
        fun onCheckChanged(commonDialog: GSCommonDialog?, isCheck: Boolean)
    }

    /** A listener that does nothing on its own: override the buttons it needs. */
    open class SimpleOnBtnClickListener : OnBtnClickListener {
        override fun onConfirm(commonDialog: GSCommonDialog?) {
        }

        override fun onCancel(commonDialog: GSCommonDialog?) {
        }

        override fun onCheckChanged(commonDialog: GSCommonDialog?, isCheck: Boolean) {
        }
    }

    /**
     * Read at tap time, so a listener set after show still receives clicks.
     */
    private var listener: OnBtnClickListener? = null
    private val title: TextView
    private val content: TextView
    private val checkBox: CheckBox
    private val cancel: TextView
    private val confirm: TextView

    init {
        // The content view must be set before findViewById, or the lookups find nothing.
        setContentView(R.layout.common_dialog_gs)
        title = findViewById(R.id.tv_common_dialog_title)
        content = findViewById(R.id.tv_common_dialog_content)
        checkBox = findViewById(R.id.cb_common_dialog)
        cancel = findViewById(R.id.tv_common_dialog_cancel)
        confirm = findViewById(R.id.tv_common_dialog_confirm)
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does not stack it on this one.
        cancel.setOnClickListener {
            dismiss()
            listener?.onCancel(this)
        }
        confirm.setOnClickListener {
            dismiss()
            listener?.onConfirm(this)
        }
        // Fires on every change of the box, including changes made in code.
        checkBox.setOnCheckedChangeListener { _, isChecked -> listener?.onCheckChanged(this, isChecked) }
    }

    /**
     * Only makes the box visible; nothing here hides it again.
     */
    fun showCheckBox() {
        checkBox.visibility = View.VISIBLE
    }

    /**
     * Sets the layout's title view rather than the window title; a String argument picks this
     * overload over Dialog.setTitle(CharSequence).
     */
    fun setTitle(text: String?) {
        title.text = text
    }

    fun setTitleVisibility(visibility: Int) {
        title.visibility = visibility
    }

    fun setContent(text: String?) {
        content.text = text
    }

    fun setCancelText(text: String?) {
        cancel.text = text
    }

    fun setCancelVisibility(visibility: Int) {
        cancel.visibility = visibility
    }

    fun setConfirmText(text: String?) {
        confirm.text = text
    }

    fun setConfirmTextColor(color: Int) {
        confirm.setTextColor(color)
    }

    fun setOnBtnClickListener(listener: OnBtnClickListener?) {
        this.listener = listener
    }
}
