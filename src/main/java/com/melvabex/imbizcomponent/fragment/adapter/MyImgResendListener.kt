package com.melvabex.imbizcomponent.fragment.adapter

class MyImgResendListener(private val binder: MyImgBinder<*,*>) : Function2<String, Long, Unit> {

    override fun invoke(p1: String, p2: Long) {
        // Forwards both arguments unchanged; a null adapter resendListener makes this a no-op.
        binder.adapter.resendListener?.invoke(p1, p2)
    }
}
