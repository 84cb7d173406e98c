package com.melvabex.imbizcomponent.fragment.adapter

class MyMsgResendListener (val binder: MyMsgBinder<*,*>) : Function2<String, Long, Unit> {

    override fun invoke(p1: String, p2: Long) {
        // Forwards both arguments unchanged; does nothing while the adapter has no resendListener.
        binder.adapter.resendListener?.invoke(p1, p2)
    }
}
