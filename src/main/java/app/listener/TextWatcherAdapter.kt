/*
 * A TextWatcher whose three callbacks do nothing, so subclasses override only the stage they need.
 */
package app.listener

import android.text.Editable
import android.text.TextWatcher

@Suppress("unused")
open class TextWatcherAdapter : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
