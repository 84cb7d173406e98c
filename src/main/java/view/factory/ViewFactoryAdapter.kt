/*
 * Adapts a lambda to ViewCreator: createView passes the parent to the callback and returns the
 * view it builds.
 */
package view.factory

import android.view.View
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator

class ViewFactoryAdapter(private val callback: (parent: ViewGroup) -> View) : ViewCreator<View> {

    override fun createView(parent: ViewGroup): View {
        return callback.invoke(parent)
    }

}
