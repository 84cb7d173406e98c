/*
 * Declares a Koin module that registers nine view models as factory definitions, each built with
 * its no-argument constructor. The getter below returns this same module under a JVM name so it
 * can be passed to Koin at startup.
 */
package com.melvabex.gsusercomponent

import app.user.effect.PelneFenViewModel
import app.user.effect.save.PerfectUserViewModel as GSPerfectUserViewModel
import app.user.effect.save.UserEditViewModel as PelneFenEditViewModel
import com.melvabex.gsusercomponent.view.homepage.GSHomePageViewModel
import com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleViewModel
import app.pelnefen.mapping.realname.GSGuardRecordViewModel
import app.pelnefen.mapping.realname.GSGuardViewModel
import app.pelnefen.mapping.pagerecord.PageRecordViewModel as PelneFenPageRecordViewModel
import app.pelnefen.mapping.buddy.SettingViewModel as PelneFenSettingViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Using factory rather than single means each injection or get call builds a fresh instance, so no
 * view model state is shared between requesters.
 */
val PelneFenModule: Module = module {
    factory { PelneFenViewModel() }
    factory { GSHomePageViewModel() }
    factory { PelneFenSettingViewModel() }
    // The alias only renames the import; Koin keys this definition by the real class,
    // UserEditViewModel.
    factory { PelneFenEditViewModel() }
    factory { GSPerfectUserViewModel() }
    factory { PelneFenPageRecordViewModel() }
    factory { GSCoupleViewModel() }
    factory { GSGuardViewModel() }
    factory { GSGuardRecordViewModel() }
}

/**
 * The module as SGApplication's startKoin takes it.
 */
@JvmName("pelneFenModule")
fun getPelneFenModule(): Module = PelneFenModule
