/*
 * Contract for a view that emits intents as an Observable and renders states.
 */
package com.melvabex.gs.repository.mvi

import io.reactivex.Observable

interface MviPresenter<I : MviIntent, S : MviState> {

    fun intents2(): Observable<MviIntent>?

    fun render2(state: S)
}
