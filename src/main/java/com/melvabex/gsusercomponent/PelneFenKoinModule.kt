package com.melvabex.gsusercomponent

import app.user.effect.PelneFenViewModel
import com.melvabex.gsusercomponent.view.edit.GSPerfectUserViewModel
import com.melvabex.gsusercomponent.view.edit.PelneFenEditViewModel
import com.melvabex.gsusercomponent.view.homepage.GSHomePageViewModel
import com.melvabex.gsusercomponent.view.homepage.couple.GSCoupleViewModel
import app.pelnefen.mapping.realname.GSGuardRecordViewModel
import app.pelnefen.mapping.realname.GSGuardViewModel
import com.melvabex.gsusercomponent.view.homepage.record.PelneFenPageRecordViewModel
import com.melvabex.gsusercomponent.view.homepage.setting.PelneFenSettingViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every entry is a factory, so Koin builds a new instance on each lookup and keeps none. Callers
 * that need shared state must pass one instance around themselves.
 */
val PelneFenModule: Module = module {
    factory { PelneFenViewModel() }
    factory { GSHomePageViewModel() }
    factory { PelneFenSettingViewModel() }
    factory { PelneFenEditViewModel() }
    factory { GSPerfectUserViewModel() }
    factory { PelneFenPageRecordViewModel() }
    factory { GSCoupleViewModel() }
    factory { GSGuardViewModel() }
    factory { GSGuardRecordViewModel() }
}
