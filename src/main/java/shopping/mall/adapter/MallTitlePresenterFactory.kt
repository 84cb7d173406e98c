/*
 * Returns a new title presenter for the given view on each call. The adapter registers this object
 * as the binder for GSMall.TabTitle rows.
 */
package shopping.mall.adapter

import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

object MallTitlePresenterFactory : ItemBinder<KtConstraintLayout, GSShoppingMallAdapter.ShoppingMallTitlePresenter> {
    override fun createPresenter(view: KtConstraintLayout): GSShoppingMallAdapter.ShoppingMallTitlePresenter {
        return GSShoppingMallAdapter.ShoppingMallTitlePresenter(view)
    }
}
