package com.melvabex.gs.repository.mvi

import io.reactivex.subjects.PublishSubject
import standin.server.awaitMain

/** For tests: sends one intent to the view model and waits until a state passes [done]; returns that state. */
fun <S : MviViewState> send(vm: MviBaseViewModel<S>, intent: MviIntent, done: (S) -> Boolean): S {
    val intents = PublishSubject.create<MviIntent>()
    val states = vm.states().test()
    vm.processIntents(intents)
    intents.onNext(intent)
    var state: S? = null
    awaitMain { state = states.values().lastOrNull()?.takeIf(done); state != null }
    return state ?: throw AssertionError("no state for $intent: ${states.values()} ${states.errors()}")
}
