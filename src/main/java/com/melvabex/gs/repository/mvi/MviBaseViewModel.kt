/*
 * Turns a stream of MVI intents into a stream of view states. Intents passed to processIntents are
 * forwarded into a subject. The state pipeline, built on the first states() call, filters them,
 * maps each to an action, runs actions through the injected processor and folds the results into
 * state with the subclass reducer. Subscriptions are disposed when the ViewModel is cleared.
 */
package com.melvabex.gs.repository.mvi

import androidx.lifecycle.ViewModel
import app.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import org.koin.java.KoinJavaComponent

abstract class MviBaseViewModel<S : MviViewState> : ViewModel(), MviViewModel<MviIntent, S> {

    private val intentsSubject: PublishSubject<MviIntent> = PublishSubject.create()

    /**
     * Built lazily, so intents forwarded before the first states() call have no subscriber and the
     * PublishSubject drops them.
     */
    private val statesObservable: Observable<S> by lazy {
        compose(intentsSubject)
    }

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private val processor: MviProcessor by KoinJavaComponent.inject(MviProcessor::class.java)

    // Only the first intent of the filter class passes; all other intents pass unchanged.
    private val intentFilter: ObservableTransformer<MviIntent, MviIntent>
        get() = ObservableTransformer { intents ->
            intents.publish { shared ->
                Observable.merge(
                    shared.ofType(initFilterClass()).take(1),

                    shared.notOfType(initFilterClass())
                )
            }
        }

    override fun onCleared() {
        super.onCleared()
        // Ends both the intent forwarding and the state pipeline's upstream connection.
        disposables.dispose()
    }

    @Suppress("UNCHECKED_CAST")
    protected fun initFilterClass(): Class<MviIntent> {
        return EmptyIntent.javaClass as Class<MviIntent>
    }

    open override fun processIntents(intents: Observable<MviIntent>) {
        disposables.add(intents.subscribe(intentsSubject::onNext))
    }

    override fun states(): Observable<S> = statesObservable

    /**
     * scan starts from reducerDefault, so the default state is emitted first. replay(1) gives each
     * new subscriber the latest state, and autoConnect(0) starts the chain at once, storing its
     * connection for onCleared.
     */
    protected fun compose(intentsSubject: PublishSubject<MviIntent>): Observable<S> {
        return intentsSubject.compose(intentFilter)
            .doOnNext { Logger.e("GS_MVI", "intent = $it") }
            .map<MviAction>(this::actionFromIntent)
            .doOnNext { Logger.e("GS_MVI", "action = $it") }
            .filter { true }
            .compose(processor.actionProcessor)
            .doOnNext { Logger.e("GS_MVI", "result = $it") }
            .scan(reducerDefault(), reducer())
            .distinctUntilChanged()
            .replay(1)
            .autoConnect(0) { disposables.add(it) }

    }

    abstract fun actionFromIntent(intent: MviIntent): MviAction?

    abstract fun reducer(): BiFunction<S, MviResult, S>

    abstract fun reducerDefault(): S

}
