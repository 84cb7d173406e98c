package com.melvabex.gs.repository

import com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val GSRetoryModule = module {

    factory { SGVoiceChooseGameViewModel() }
}

/** The choose-game dialog's module as SGApplication's startKoin takes it. */
@JvmName("gsRetoryModule")
fun getGSRetoryModule(): Module = GSRetoryModule
