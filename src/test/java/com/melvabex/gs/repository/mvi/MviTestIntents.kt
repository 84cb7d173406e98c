package com.melvabex.gs.repository.mvi

import i.d0.b.c.rx.MviIntent
import io.reactivex.subjects.PublishSubject
import org.robolectric.shadows.ShadowLooper

/** For tests: sends one intent to the view model and waits until a state passes [done]; returns that state. */
fun <S : MviViewState> send(vm: MviBaseViewModel<S>, intent: MviIntent, done: (S) -> Boolean): S {
    val intents = PublishSubject.create<MviIntent>()
    val states = vm.states().test()
    vm.processIntents(intents)
    intents.onNext(intent)
    for (i in 0 until 200) {
        ShadowLooper.idleMainLooper()
        states.values().lastOrNull()?.takeIf(done)?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("no state for $intent: ${states.values()} ${states.errors()}")
}
