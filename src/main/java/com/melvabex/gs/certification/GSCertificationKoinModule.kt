package com.melvabex.gs.certification

import certification.mapping.CertificationViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val GSCertificationModule: Module = module(createdAtStart = false, override = false) {

    // factory gives each injection its own CertificationViewModel; nothing is shared between
    // screens.
    factory { CertificationViewModel() }

}
