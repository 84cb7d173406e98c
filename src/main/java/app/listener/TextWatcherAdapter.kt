package app.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * All three callbacks do nothing; override only the ones you need.
 */
@Suppress("unused")
open class TextWatcherAdapter : TextWatcher {

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun afterTextChanged(p0: Editable?) {}
}
