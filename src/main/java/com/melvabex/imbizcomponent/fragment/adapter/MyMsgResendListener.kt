/*
 * Passes a text resend on to the adapter's resend callback, and does nothing while that callback
 * is null.
 */
package com.melvabex.imbizcomponent.fragment.adapter

class MyMsgResendListener (val binder: MyMsgBinder<*,*>) : Function2<String, Long, Unit> {

    override fun invoke(content: String, localId: Long) {
        binder.adapter.resendListener?.invoke(content, localId)
    }
}
