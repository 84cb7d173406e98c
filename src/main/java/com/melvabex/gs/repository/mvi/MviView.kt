package com.melvabex.gs.repository.mvi

import io.reactivex.Observable

/**
 * A screen of the MVI flow: hands its intents to the view model and draws each state it gets back.
 */
interface MviView<I : MviIntent, S : MviViewState> {

    /**
     * The screen's own intents; null when it sends them only through the base's intent publisher.
     */
    fun intents(): Observable<out MviIntent>?

    fun render(state: S)
}
