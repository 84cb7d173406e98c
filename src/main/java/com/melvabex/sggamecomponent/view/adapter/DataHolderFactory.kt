/*
 * Wraps each given KtConstraintLayout in a new TormeRelAdapter.DataHolder. It creates one holder
 * per call and keeps no state.
 */
package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object DataHolderFactory: ItemBinder<KtConstraintLayout, TormeRelAdapter.DataHolder> {
    override fun createHolder(it: KtConstraintLayout): TormeRelAdapter.DataHolder {
        return TormeRelAdapter.DataHolder(it)
    }
}
