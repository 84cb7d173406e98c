package com.melvabex.gslogincomponent

import com.melvabex.gslogincomponent.view.GSLoginViewModel
import org.koin.dsl.module

val GSLoginModule = module {
    // Factory scope: every injection builds a new GSLoginViewModel, never shared.
    factory {
        GSLoginViewModel()
    }
}
