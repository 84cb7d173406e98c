/*
 * Adapts a Kotlin lambda to View.OnClickListener and passes each clicked view straight to it.
 */
package app.ui.click

import android.view.View

/**
 * 点击事件的统一处理实现
 *
 * See [View.OnClickListener]
 */
class ViewClickAdapter(private val action: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        action.invoke(view)
    }
}
