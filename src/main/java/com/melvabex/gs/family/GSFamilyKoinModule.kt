/*
 * Registers ten view models with Koin for resolution by type. Each entry is a factory, so every
 * request builds a fresh no-argument instance and nothing is shared. The module only takes effect
 * once loaded into Koin, which the accessor at the end returns.
 */
package com.melvabex.gs.family

import com.melvabex.gs.family.view.create.GSCreateFamilyViewModel
import app.family.main.switchmap.GSFamilyManagerViewModel
import family.manage.tab.GSApplicationViewModel
import family.manage.tab.GSFamilyInfoViewModel as GSFamilyInfoKTViewModel
import com.melvabex.gs.family.view.manage.tab.GSFamilyInfoZTViewModel
import com.melvabex.gs.family.view.manage.tab.GSFamilyTaskViewModel
import com.melvabex.gs.family.view.manage.tab.GSSettingViewModel
import com.melvabex.gs.family.view.manage.tab.PelneFenManagerViewModel
import com.melvabex.gs.family.view.recommend.GSFamilyRecommendTabViewModel
import app.family.error.mapping.GSSearchViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Built once at top-level initialisation; the accessor returns this same Module object on every
 * call.
 */
val GSFamilyModule: Module = module {
    factory { GSFamilyManagerViewModel() }
    factory { GSSearchViewModel()}
    // The import alias is only a local name; Koin keys this factory by the real class,
    // family.manage.tab.GSFamilyInfoViewModel.
    factory { GSFamilyInfoKTViewModel()}
    factory { GSFamilyInfoZTViewModel()}
    factory { PelneFenManagerViewModel()}
    factory { GSApplicationViewModel()}
    factory { GSSettingViewModel()}
    factory { GSCreateFamilyViewModel()}
    factory { GSFamilyRecommendTabViewModel()}
    factory { GSFamilyTaskViewModel()}
}

/**
 * The module as SGApplication's startKoin takes it.
 */
@JvmName("gsFamilyModule")
fun getGSFamilyModule(): Module = GSFamilyModule
