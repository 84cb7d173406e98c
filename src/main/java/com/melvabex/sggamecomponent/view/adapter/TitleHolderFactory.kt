/*
 * Wraps each given KtConstraintLayout in a new TormeRelAdapter.TitleHolder. It creates one holder
 * per call and keeps no state.
 */
package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object TitleHolderFactory: ItemBinder<KtConstraintLayout, TormeRelAdapter.TitleHolder> {
    override fun createHolder(it: KtConstraintLayout): TormeRelAdapter.TitleHolder {
        return TormeRelAdapter.TitleHolder(it)
    }
}
