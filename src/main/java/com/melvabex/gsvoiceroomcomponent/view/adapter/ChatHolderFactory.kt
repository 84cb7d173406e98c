/*
 * A stateless binder that wraps each inflated KtConstraintLayout row in a new
 * PubChatListAdapter.SysTextPresenter, so one shared object can serve every row.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.melvabex.common.recycler.binder.ItemBinder
import com.melvabex.gsbasecomponent.multyAdapter.kt.KtConstraintLayout

object ChatHolderFactory : ItemBinder<KtConstraintLayout, PubChatListAdapter.SysTextPresenter> {
    override fun create(it: KtConstraintLayout): PubChatListAdapter.SysTextPresenter {
        return PubChatListAdapter.SysTextPresenter(it)
    }

}
