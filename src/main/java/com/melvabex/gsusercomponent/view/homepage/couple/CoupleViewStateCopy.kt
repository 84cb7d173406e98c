package com.melvabex.gsusercomponent.view.homepage.couple

import com.melvabex.gsusercomponent.view.PelneFenViewState

/** The couple page names the data part of the user pages' state statusInfo. */
fun PelneFenViewState.copy(
    effectState: PelneFenViewState.EffectState = this.effectState,
    statusInfo: PelneFenViewState.Data
): PelneFenViewState = PelneFenViewState(effectState, statusInfo)
