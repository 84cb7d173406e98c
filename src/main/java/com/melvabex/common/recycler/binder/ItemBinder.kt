package com.melvabex.common.recycler.binder

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter

/**
 * Makes the presenter that binds one row type's view of CommonAdapter. Callers name the step
 * createPresenter, create, createHolder or createViewHolder; an implementation overrides one of them.
 */
interface ItemBinder<V : View, P : BasePresenter<V, *>> {

    fun createPresenter(view: V): P = create(view)

    fun create(view: V): P = createHolder(view)

    fun createHolder(view: V): P = createViewHolder(view)

    fun createViewHolder(view: V): P = createPresenter(view)
}
