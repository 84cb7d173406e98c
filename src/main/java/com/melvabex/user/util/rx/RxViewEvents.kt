/*
 * Wraps Android view listeners as RxJava observables; clicks comes from a view extension, while
 * textChanges builds its own observable around a TextWatcher that lives only as long as the
 * subscription.
 */
package com.melvabex.user.util.rx

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import app.user.clicks
import io.reactivex.rxjava3.core.Observable

/**
 * View events as observables: a view's clicks and an edit text's text after each change.
 */
object RxViewEvents {

    @JvmStatic
    fun clicks(view: View): Observable<Unit> = view.clicks()

    @JvmStatic
    fun textChanges(view: EditText): Observable<CharSequence> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only the text after each edit is sent, and a null Editable becomes an empty
                // string because RxJava rejects null items.
                if (!emitter.isDisposed) emitter.onNext(s ?: "")
            }
        }
        view.addTextChangedListener(watcher)
        // Each subscriber adds its own watcher, and disposing removes that watcher so the edit
        // text stops feeding a finished emitter.
        emitter.setCancellable { view.removeTextChangedListener(watcher) }
    }
}
