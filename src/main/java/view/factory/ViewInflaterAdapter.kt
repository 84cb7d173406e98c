/*
 * Wraps a lambda as a ViewCreator: createView hands the parent group to the callback and returns
 * its result.
 */
package view.factory

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator

class ViewInflaterAdapter(private val callback: (view: ViewGroup) -> View) : ViewCreator<View> {

    override fun createView(parent: ViewGroup): View {
        return callback.invoke(parent)
    }

}
