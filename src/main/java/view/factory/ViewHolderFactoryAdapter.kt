/*
 * Adapts a lambda to ItemBinder: createHolder passes the view to the callback and returns its
 * presenter, which may be null.
 */
package view.factory

import android.view.View
import com.melvabex.base.recycler.binder.ItemBinder
import com.melvabex.base.recycler.presenter.BasePresenter

class ViewHolderFactoryAdapter(private val callback: (view: View) -> BasePresenter?) : ItemBinder {

    override fun createHolder(view: View): BasePresenter? {
        return callback.invoke(view)
    }

}
