package com.melvabex.gscommoncomponent.ext.rx

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer

/** The view's clicks, one Unit each; disposing removes the listener. */
fun View.clicks(): Observable<Unit> = Observable.create { emitter ->
    setOnClickListener { if (!emitter.isDisposed) emitter.onNext(Unit) }
    emitter.setCancellable { setOnClickListener(null) }
}

/** The IME actions of the field (EditorInfo action ids); each one is consumed. */
fun TextView.editorActions(): Observable<Int> = Observable.create { emitter ->
    setOnEditorActionListener { _, actionId, _ ->
        if (!emitter.isDisposed) emitter.onNext(actionId)
        true
    }
    emitter.setCancellable { setOnEditorActionListener(null) }
}

/** The field's text now and after every change. */
fun TextView.textChanges(): TextChangesObservable = TextChangesObservable(this)

/**
 * Emits the field's current text on subscription, then the text after each change;
 * [skipInitialValue] leaves out the first one.
 */
class TextChangesObservable(private val view: TextView) : Observable<CharSequence>() {

    override fun subscribeActual(observer: Observer<in CharSequence>) {
        Observable.create<CharSequence> { emitter ->
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (!emitter.isDisposed) emitter.onNext(s)
                }
                override fun afterTextChanged(s: Editable?) {}
            }
            emitter.onNext(view.text)
            view.addTextChangedListener(watcher)
            emitter.setCancellable { view.removeTextChangedListener(watcher) }
        }.subscribe(observer)
    }

    fun skipInitialValue(): Observable<CharSequence> = skip(1)
}
