package app.user

import android.widget.TextView
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import io.reactivex.Observable

/** The field's text after each change (not the text it holds when subscribed). */
fun TextView.afterTextChangeEvents(): Observable<CharSequence> = textChanges().skipInitialValue()
