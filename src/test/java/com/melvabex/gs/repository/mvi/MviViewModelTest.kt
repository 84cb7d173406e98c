/*
 * Tests MviBaseViewModel and MviProcessor with a summing example. SumProcessor maps each Add
 * action to an Added result. SumViewModel turns EmptyIntent into Add(100), and its reducer adds n
 * to the total, counting a load whenever n is 100. The first test binds a subject of intents and
 * checks the reduced states and the replay to a late subscriber. The second checks that an action
 * with no connection ends the result stream with an error.
 */
package com.melvabex.gs.repository.mvi

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MviViewModelTest {

    private class Add(val n: Int) : MviIntent, MviAction
    private class Other : MviIntent, MviAction
    private class Added(val n: Int) : MviResult
    private data class Sum(val total: Int, val loads: Int) : MviViewState

    private class SumProcessor : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            // Only Add is connected, so an Other action has no transformer to go to.
            builder.connect(Add::class.java, ObservableTransformer<Add, Added> { it.map { a -> Added(a.n) } })
        }
    }

    private class SumViewModel : MviBaseViewModel<Sum>() {
        override fun actionFromIntent(intent: MviIntent): MviAction =
            if (intent === EmptyIntent) Add(100) else intent as MviAction

        override fun reducer() = BiFunction<Sum, MviResult, Sum> { s, r ->
            val n = (r as Added).n
            // Worked through the first test: 0 becomes 100 with one load, then 102 and 105, while
            // loads stays at 1.
            Sum(s.total + n, if (n == 100) s.loads + 1 else s.loads)
        }

        override fun reducerDefault() = Sum(0, 0)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun intentsGoThroughTheKoinProcessorIntoReducedStates() {
        // The processor must be in Koin before the view model uses it; stopKoin in tearDown clears
        // it for the next test.
        startKoin { modules(module { single<MviProcessor> { SumProcessor() } }) }
        val vm = SumViewModel()
        // The test subscribes before binding, so the default Sum(0, 0) is recorded as the first
        // state.
        val states = vm.states().test()
        val intents = PublishSubject.create<MviIntent>()
        vm.bind(intents)

        intents.onNext(EmptyIntent)
        intents.onNext(Add(2))
        intents.onNext(EmptyIntent) // only the first EmptyIntent passes the filter
        intents.onNext(Add(3))

        assertEquals(Sum(105, 1), states.values().last())
        // The second EmptyIntent adds no state, so there are four totals rather than five.
        assertEquals(listOf(0, 100, 102, 105), states.values().map { it.total })
        // a late subscriber gets the latest state replayed
        assertEquals(Sum(105, 1), vm.states().blockingFirst())
    }

    @Test
    fun anActionWithoutAConnectedProcessorEndsTheStreamWithAnError() {
        // Add(1) still produces its result before Other, which has no connection, ends the stream
        // with IllegalArgumentException.
        val results = Observable.just<MviAction>(Add(1), Other()).compose(SumProcessor().actionProcessor).test()
        assertEquals(1, (results.values().single() as Added).n)
        assertTrue(results.errors().single() is IllegalArgumentException)
    }
}
