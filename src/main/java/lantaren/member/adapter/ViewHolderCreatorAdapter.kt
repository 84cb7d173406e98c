/*
 * Wraps a lambda as an ItemBinder so a presenter factory can be passed inline; a null from the
 * lambda is returned unchanged.
 */
package lantaren.member.adapter

import android.view.View

import app.recycler.creator.ItemBinder
import app.recycler.presenter.BasePresenter

class ViewHolderCreatorAdapter(private val block: (View) -> BasePresenter<*,*>?) :
    ItemBinder<View, BasePresenter<*,*>> {
    override fun createViewHolder(view: View): BasePresenter<*,*>? = block(view)
}
