package com.melvabex.web

import com.melvabex.web.view.SGWebViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val GSWebModule = module {
  // Koin factory, not single: every injection builds a fresh SGWebViewModel.
  factory { SGWebViewModel() }
}

/**
 * The web module as SGApplication's startKoin takes it.
 */
@JvmName("gsWebModule")
fun getGSWebModule(): Module = GSWebModule
