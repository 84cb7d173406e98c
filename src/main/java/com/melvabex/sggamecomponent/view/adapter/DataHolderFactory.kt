package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout
import app.core.common.recycler.factory.ItemBinder

object DataHolderFactory: ItemBinder<KtConstraintLayout, TormeRelAdapter.DataHolder> {
    override fun createHolder(it: KtConstraintLayout): TormeRelAdapter.DataHolder {
        // Each created view gets its own new DataHolder wrapping it.
        return TormeRelAdapter.DataHolder(it)
    }
}
