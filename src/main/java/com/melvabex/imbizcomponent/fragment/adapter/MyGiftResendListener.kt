package com.melvabex.imbizcomponent.fragment.adapter

class MyGiftResendListener(private val binder: MyGiftBinder<*,*>) : Function2<String, Long, Unit> {

    override fun invoke(content: String, localId: Long) {
        // Looked up on every call, so the adapter's current resendListener is always used.
        binder.adapter.resendListener?.invoke(content, localId)
    }
}

/** The same callback under the name the gift binder uses. */
typealias MyGiftPresenterCallback = MyGiftResendListener
