/*
 * Forwards an image resend, meaning content and local id, to the adapter's resend callback if one
 * is set.
 */
package com.melvabex.imbizcomponent.fragment.adapter

class MyImgResendListener(private val binder: MyImgBinder<*,*>) : Function2<String, Long, Unit> {

    override fun invoke(content: String, localId: Long) {
        binder.adapter.resendListener?.invoke(content, localId)
    }
}
