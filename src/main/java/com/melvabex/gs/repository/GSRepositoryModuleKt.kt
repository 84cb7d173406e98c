package com.melvabex.gs.repository

import com.melvabex.gs.repository.public_anddata_dialog.SGVoiceChooseGameViewModel
import org.koin.dsl.module

val GSRetoryModule = module {

    factory { SGVoiceChooseGameViewModel() }
}
