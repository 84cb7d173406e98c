/*
 * Builds a Koin module that declares three view models, each made by its no-argument constructor;
 * getGSMallModule returns that same module and, through JvmName, reaches Java callers as
 * gsMallModule.
 */
package com.melvabex.gsshoppingmallcomponent

import app.mall.viewmodel.GSShoppingMallViewModel
import app.shopping.bag.PelneFenBagViewModel
import app.shopping.goodsdetail.GoodsDeatilViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 进行模块配置
 */
val GSMallModule = module {
    // Koin's viewModel definitions give each requesting ViewModel owner its own retained instance.
    viewModel { GSShoppingMallViewModel() }
    viewModel { PelneFenBagViewModel() }
    viewModel { GoodsDeatilViewModel() }
}

/**
 * The mall module as SGApplication's startKoin takes it.
 */
@JvmName("gsMallModule")
fun getGSMallModule(): Module = GSMallModule
