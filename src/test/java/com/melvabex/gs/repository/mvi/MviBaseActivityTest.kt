/*
 * Runs a minimal screen built on MviBaseActivity, with a Koin graph holding an echo processor and
 * view model, and checks that each state reaches render. EchoActivity sends one intent from
 * intents(), and say pushes more through intentPublisher. The processor passes each Say through
 * unchanged, and the reducer appends its text to the state. render records each state, writes it
 * to the view, and throws on the text boom; the test checks that later states still render after
 * that throw. Koin is started inside the test and stopped after it, so each test gets a fresh
 * graph.
 */
package com.melvabex.gs.repository.mvi

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MviBaseActivityTest {

    /**
     * One class is intent, action and result at once, so a Say passes through every stage without
     * conversion.
     */
    class Say(val text: String) : MviIntent, MviAction, MviResult
    data class Shown(val texts: List<String>) : MviViewState

    class EchoProcessor : MviProcessor() {
        override fun buildConnections(builder: ConnectionsBuilder) {
            // Identity transformer: each Say action comes back as its own result.
            builder.connect(Say::class.java, ObservableTransformer<Say, Say> { it })
        }
    }

    class EchoViewModel : MviBaseViewModel<Shown>() {
        override fun actionFromIntent(intent: MviIntent): MviAction = intent as MviAction
        /**
         * The cast to Say holds here because EchoProcessor emits only Say results. Each result
         * appends its text to the previous list.
         */
        override fun reducer() = BiFunction<Shown, MviResult, Shown> { s, r -> Shown(s.texts + (r as Say).text) }
        override fun reducerDefault() = Shown(emptyList())
    }

    class EchoActivity : MviBaseActivity<EchoViewModel, Say, Shown>() {
        val rendered = mutableListOf<Shown>()

        override fun layout() = android.R.layout.simple_list_item_1
        override fun initView() {}
        override fun bindData() {}
        override fun intents(): Observable<MviIntent> = Observable.just(Say("hello"))

        override fun render(state: Shown) {
            rendered.add(state)
            findViewById<TextView>(android.R.id.text1).text = state.texts.joinToString()
            // The throw comes after the state has been recorded and shown, so the test can see
            // both the failing state and the renders that follow it.
            if (state.texts.lastOrNull() == "boom") throw IllegalStateException("render failed")
        }

        fun say(text: String) = intentPublisher.onNext(Say(text))
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun theScreenSendsItsIntentsAndRendersEveryStateEvenAfterARenderFails() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                // single makes one shared processor, which the view model obtains through Koin.
                single<MviProcessor> { EchoProcessor() }
                viewModel { EchoViewModel() }
            })
        }
        val screen = Robolectric.buildActivity(EchoActivity::class.java).create().resume().get()
        screen.say("boom")
        screen.say("again")

        // Four renders: the empty default state, then one for each of hello, boom and again, with
        // boom's render included even though it threw.
        assertEquals(listOf(emptyList(), listOf("hello"), listOf("hello", "boom"), listOf("hello", "boom", "again")),
            screen.rendered.map { it.texts })
        assertEquals(Shown(listOf("hello", "boom", "again")), screen.viewState)
        assertEquals("hello, boom, again", screen.findViewById<TextView>(android.R.id.text1).text.toString())
    }
}
