package com.melvabex.gsshoppingmallcomponent

import com.melvabex.gsshoppingmallcomponent.view.GSShoppingMallViewModel
import app.shopping.bag.PelneFenBagViewModel
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * 进行模块配置
 */
val GSMallModule = module {
    // Each viewModel entry gives every owner its own instance, kept across configuration changes.
    viewModel { GSShoppingMallViewModel() }
    viewModel { PelneFenBagViewModel() }
    viewModel { GoodsDeatilViewModel() }
}
