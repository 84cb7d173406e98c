package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.melvabex.prilezo.R

/**
 * The login screens' notice: the user agreement and privacy policy, to agree to before the app
 * is used. Agreeing calls the listener and closes the dialog; declining only closes it.
 */
class ConfirmDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    private var listener: OnConfirmListener? = null

    init {
        setContentView(R.layout.login_dialog_notice)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.btn_notice_confirm).setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        findViewById<View>(R.id.btn_notice_cancel).setOnClickListener { dismiss() }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun setConfirmClickListener(listener: OnConfirmListener) = setOnConfirmListener(listener)
}
