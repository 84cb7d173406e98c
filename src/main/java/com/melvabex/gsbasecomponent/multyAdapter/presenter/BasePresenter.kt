package com.melvabex.gsbasecomponent.multyAdapter.presenter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds one row's data to its view. CommonAdapter sets position before each bind.
 */
abstract class BasePresenter<V : View, D>(val view: V) {

    val context: Context
        get() = view.context

    /** The row holder this presenter belongs to (SuperRecyclerAdapter), or null. */
    var holder: RecyclerView.ViewHolder? = null
        private set

    /** The row's position: set by CommonAdapter, or the attached holder's adapter position. */
    var position: Int = -1
        get() = holder?.adapterPosition?.takeIf { it >= 0 } ?: field

    fun position(): Int = position

    fun attachHolder(holder: RecyclerView.ViewHolder) {
        this.holder = holder
    }

    /** The row's view is recycled; by default nothing is held to let go. */
    open fun recycle() {
    }

    abstract fun bind(data: D)

    /**
     * A partial update (notifyItemChanged with a payload); by default the row is left as it is.
     */
    open fun refreshLocal(data: D, payloads: MutableList<Any>) {
    }

    fun bind(data: D, payloads: MutableList<Any>) = refreshLocal(data, payloads)
}
