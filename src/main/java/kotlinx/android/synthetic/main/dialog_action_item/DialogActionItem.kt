/*
 * Extensions on Dialog rather than Activity: the action and cancel texts are found in the dialog's
 * own window.
 */
package kotlinx.android.synthetic.main.dialog_action_item

import android.app.Dialog
import android.widget.TextView
import com.melvabex.prilezo.R

val Dialog.txtAction: TextView get() = findViewById(R.id.txtAction)
val Dialog.txtCancel: TextView get() = findViewById(R.id.txtCancel)
