/*
 * Inflates the tab title row layout for GSMall.TabTitle rows without attaching it to the parent.
 * The layout's root must be a KtConstraintLayout for the cast to succeed.
 */
package shopping.mall.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melvabex.base.recycler.binder.ViewCreator
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.gsshoppingmallcomponent.R

object MallTitleItemFactory : ViewCreator<KtConstraintLayout> {

    override fun createView(parent: ViewGroup): KtConstraintLayout {
        return LayoutInflater.from(parent.context).inflate(R.layout.mall_item_mall_title, parent, false) as KtConstraintLayout
    }
}
