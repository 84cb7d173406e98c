package com.melvabex.gs.repository.mvi

import io.reactivex.Observable

/**
 * View model side of the MVI flow: takes the screen's intents and gives out its states.
 */
interface MviViewModel<I : MviIntent, S : MviViewState> : MviViewBinding<I, S> {

    fun processIntents(intents: Observable<I>)

    /**
     * The screens bind their intents here; they go to [processIntents].
     */
    override fun bind(intents: Observable<I>) {
        processIntents(intents)
    }
}
