/*
 * Binds the certification view model into Koin as a factory, so each injection gets a fresh
 * instance, and exposes the module to application startup.
 */
package com.melvabex.gs.certification

import com.melvabex.gs.certification.view.GSCertificationViewModel as CertificationViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val GSCertificationModule: Module = module(createdAtStart = false, override = false) {

    factory { CertificationViewModel() }

}

/**
 * The real-name module as SGApplication's startKoin takes it.
 */
@JvmName("gsCertificationModule")
fun getGSCertificationModule(): Module = GSCertificationModule
