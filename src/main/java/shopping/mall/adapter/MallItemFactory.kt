/*
 * Inflates the shop item row layout for GSMall.ShoppingMall rows without attaching it to the
 * parent. The cast requires the layout's root to be a KtConstraintLayout.
 */
package shopping.mall.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsshoppingmallcomponent.R

object MallItemFactory : ViewCreator<KtConstraintLayout> {

    override fun createView(parent: ViewGroup): KtConstraintLayout {
        return LayoutInflater.from(parent.context).inflate(R.layout.mall_item_mall, parent, false) as KtConstraintLayout
    }
}
