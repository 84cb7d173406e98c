/*
 * Lists GSGift.GSGifUser items in a recycler, with each row inflated from item_gift_member_view.
 * onRegister links that item class to the view creator and to a binder that makes one
 * GiftMemberPresenter per row. That presenter's bind leaves the inflated layout unchanged, so rows
 * show no item data.
 */
package gift.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.gsbasecomponent.multyAdapter.CommonAdapter as SimpleRecyclerAdapter
import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.presenter.BasePresenter
import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsgiftcomponent.R

class GiftUserAdapter : SimpleRecyclerAdapter<GSGift>() {

    override fun onRegister() {
        super.onRegister()
        // Only GSGifUser items have a registered row type in this adapter.
        registerType(GSGift.GSGifUser::class.java, GiftMemberViewCreator, object : ItemBinder<KtConstraintLayout, GiftMemberPresenter> {
            override fun createPresenter(itemView: KtConstraintLayout) = GiftMemberPresenter(itemView)
        })
    }

    private object GiftMemberViewCreator : ViewCreator<KtConstraintLayout> {
        override fun createView(parent: ViewGroup): KtConstraintLayout {
            // The cast requires the layout root to be a KtConstraintLayout.
            return LayoutInflater.from(parent.context).inflate(R.layout.item_gift_member_view, parent, false) as KtConstraintLayout
        }
    }

    inner class GiftMemberPresenter(itemView: KtConstraintLayout) : BasePresenter<KtConstraintLayout, GSGift.GSGifUser>(itemView) {
        override fun bind(data: GSGift.GSGifUser) {
        }
    }
}
