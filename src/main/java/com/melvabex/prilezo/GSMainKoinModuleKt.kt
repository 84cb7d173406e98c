package com.melvabex.prilezo

import com.melvabex.gscommoncomponent.service.SGAppService
import app.socialgame.service.SGAppServiceImpl
import com.melvabex.prilezo.view.GSMainViewModel
import com.melvabex.prilezo.view.splash.GSSplashViewModel
import app.aldatec.viewmodel.GSAldaTecDetailsViewModel
import app.aldatec.viewmodel.GSAldaTecPWConfirmViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The launcher, youth-mode and main screens' view models, and the app service (SGAppService, resolved
 * through SGAppServiceImpl's own definition).
 */
val GSMainModule = module {
    // These view models take no arguments, so none draws from the container.
    viewModel { GSSplashViewModel() }
    viewModel { GSAldaTecDetailsViewModel() }
    viewModel { GSAldaTecPWConfirmViewModel() }
    viewModel { GSMainViewModel() }
    // The app service is resolved through its implementation's own definition
    factory<SGAppService> { get<SGAppServiceImpl>() }
    factory { SGAppServiceImpl() }
}

/**
 * The main module as SGApplication's startKoin takes it.
 */
@JvmName("gsMainModule")
fun getGSMainModule(): Module = GSMainModule
