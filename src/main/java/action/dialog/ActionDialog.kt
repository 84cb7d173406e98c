/*
 * Shows a dialog with one action label and one cancel label. Tapping the action label runs the
 * caller's lambda and then closes the dialog, while cancel only closes it. Both labels use
 * debounced listeners. `show4` builds and shows the dialog in one call.
 */
package action.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import app.listener.DebouncedClickListener
import app.ui.dialog.BaseAnimDialog
import com.melvabex.imbizcomponent.R
import kotlinx.android.synthetic.main.dialog_action_item.*

class ActionDialog(context: Context, private val action: () -> Unit, private val text: String, private val actionTextColor: Int) : BaseAnimDialog(context) {

    override fun dismiss() {
        super.dismiss()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_action_item)
        txtAction.setTextColor(actionTextColor)
        txtAction.text = text
        // The action runs before `dismiss()`, so the lambda executes while the dialog is still
        // showing.
        txtAction.setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                action()
                dismiss()
            }
        })
        txtCancel.setOnClickListener(object : DebouncedClickListener() {
            override fun onThrottledClick(view: View) {
                dismiss()
            }
        })

    }

    companion object {
        fun show4(context: Context, action: () -> Unit, text: String, actionTextColor: Int) {
            ActionDialog(context, action, text, actionTextColor).show()
        }
    }
}
