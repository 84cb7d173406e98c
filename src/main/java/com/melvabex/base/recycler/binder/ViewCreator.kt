package com.melvabex.base.recycler.binder

import android.view.View
import android.view.ViewGroup

/**
 * Makes the item view of one row type of CommonAdapter. Callers name the step createView or
 * create; an implementation overrides one of the two.
 */
interface ViewCreator<V : View> {

    fun createView(parent: ViewGroup): V = create(parent)

    fun create(parent: ViewGroup): V = createView(parent)
}
