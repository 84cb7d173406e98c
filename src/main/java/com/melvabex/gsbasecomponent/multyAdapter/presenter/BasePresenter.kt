package com.melvabex.gsbasecomponent.multyAdapter.presenter

import android.content.Context
import android.view.View

/**
 * Binds one row's data to its view. CommonAdapter sets position before each bind.
 */
abstract class BasePresenter<V : View, D>(val view: V) {

    val context: Context
        get() = view.context

    var position: Int = -1

    fun position(): Int = position

    abstract fun bind(data: D)

    /**
     * A partial update (notifyItemChanged with a payload); by default the row is left as it is.
     */
    open fun refreshLocal(data: D, payloads: MutableList<Any>) {
    }
}
