/*
 * Wraps each given KtConstraintLayout in a new TormeRelAdapter.HeaderHolder. It creates one holder
 * per call and keeps no state.
 */
package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import com.melvabex.common.recycler.binder.ItemBinder

object HeaderHolderFactory: ItemBinder<KtConstraintLayout, TormeRelAdapter.HeaderHolder> {
    override fun createHolder(it: KtConstraintLayout): TormeRelAdapter.HeaderHolder {
        return TormeRelAdapter.HeaderHolder(it)
    }
}
