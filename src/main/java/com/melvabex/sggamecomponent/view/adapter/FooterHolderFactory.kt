/*
 * Wraps each given KtConstraintLayout in a new TormeRelAdapter.FooterHolder. It creates one holder
 * per call and keeps no state.
 */
package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object FooterHolderFactory: ItemBinder<KtConstraintLayout, TormeRelAdapter.FooterHolder> {
    override fun createHolder(it: KtConstraintLayout): TormeRelAdapter.FooterHolder {
        return TormeRelAdapter.FooterHolder(it)
    }
}
