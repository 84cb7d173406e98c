package com.melvabex.common.recycler.binder

import android.view.View
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter

/**
 * Makes the presenter that binds one row type's view of CommonAdapter. Callers name the step
 * createPresenter, create or createHolder; an implementation overrides one of the three.
 */
interface ItemBinder<V : View, P : BasePresenter<V, *>> {

    fun createPresenter(view: V): P = create(view)

    fun create(view: V): P = createHolder(view)

    fun createHolder(view: V): P = createPresenter(view)
}
