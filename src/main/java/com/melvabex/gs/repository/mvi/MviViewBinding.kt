/*
 * Feeds a view's intent stream in through bind and exposes the state stream from states.
 */
package com.melvabex.gs.repository.mvi

import io.reactivex.Observable

interface MviViewBinding<I : MviIntent, S : MviState> {
    fun states(): Observable<S>

    fun bind(intents: Observable<I>)
}
