package com.melvabex.prilezo.view.splash

import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import com.melvabex.gs.repository.mvi.MviViewState

/**
 * What the launcher screen shows and does next: [effectState] names the last result the view
 * reacts to, [viewData] holds what the results brought so far.
 */
data class GSSplashViewState(
    val effectState: EffectState,
    val viewData: ViewData = ViewData()
) : MviViewState {

    enum class EffectState {
        NONE,
        Loading,
        LoadingError,
        CheckServer,
        Channel,
        SplashDelay,
        Authority
    }

    /**
     * [onOff] the server switch (1 open), [endTime] its notice; [splashIconRes] the channel's
     * picture; [splashAutoWaitTimeLong] how long the screen stays; [checkSet] where it goes on;
     * [tips] the stored privacy tip (1 accepted).
     */
    data class ViewData(
        val onOff: Int = 1,
        val endTime: String = "",
        val msgString: String? = null,
        val splashIconRes: Int = 0,
        val splashAutoWaitTimeLong: Long = 0,
        val checkSet: SGCheckSessionJump? = null,
        val tips: Int = 0
    )

    companion object {
        fun initial() = GSSplashViewState(EffectState.NONE)
    }
}
