package com.melvabex.gslogincomponent

import app.login.effect.LoginViewModel
import org.koin.dsl.module

val GSLoginModule = module {
    // Factory scope: every injection builds a new GSLoginViewModel, never shared.
    factory {
        LoginViewModel()
    }
}

/**
 * The login module as SGApplication's startKoin takes it.
 */
@JvmName("gsLoginModule")
fun getGSLoginModule(): org.koin.core.module.Module = GSLoginModule
