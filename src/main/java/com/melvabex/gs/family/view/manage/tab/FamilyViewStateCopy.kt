package com.melvabex.gs.family.view.manage.tab

import com.melvabex.gs.family.view.GSFamilyViewState

/** The settings and task tabs name the shown part of the family state data. */
fun GSFamilyViewState.copy(
    effectState: GSFamilyViewState.EffectState = this.effectState,
    data: GSFamilyViewState.ViewState
): GSFamilyViewState = GSFamilyViewState(effectState, data)
