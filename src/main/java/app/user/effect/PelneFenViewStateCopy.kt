package app.user.effect

import com.melvabex.gsusercomponent.view.PelneFenViewState

/** The me tab names the effect state and the data part of the user pages' state viewState. */
fun PelneFenViewState.copy(
    state: PelneFenViewState.EffectState = this.effectState,
    viewState: PelneFenViewState.Data = this.data
): PelneFenViewState = PelneFenViewState(state, viewState)
