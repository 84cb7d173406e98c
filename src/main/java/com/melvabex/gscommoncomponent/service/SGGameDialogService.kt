/*
 * Contract for a component that opens a group dialog for a given type and callback.
 */
package com.melvabex.gscommoncomponent.service

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface SGGameDialogService : IProvider {

    fun showGroupDialog(context: Context, gType: Int,action:()->Unit)

}
