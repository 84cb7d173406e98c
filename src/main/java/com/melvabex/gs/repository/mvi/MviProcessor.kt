/*
 * Routes MVI actions to per-type processors and merges their results into one stream. A subclass
 * registers processors in buildConnections through ConnectionsBuilder. On each subscription, apply
 * shares the incoming actions, builds the connections and merges their results with an error
 * branch. Any action whose class matches no registered key ends the merged stream with an
 * IllegalArgumentException.
 */
package com.melvabex.gs.repository.mvi

import app.log.Logger
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

abstract class MviProcessor {

    /**
     * Built once, on first access, so every caller gets the same transformer, while
     * buildConnections still runs again for each subscription inside apply.
     */
    val actionProcessor: ObservableTransformer<MviAction, MviResult> by lazy { mergeActionProcessor() }

    private fun mergeActionProcessor() : ObservableTransformer<MviAction, MviResult> {
        return object: ObservableTransformer<MviAction, MviResult> {
            override fun apply(actions: Observable<MviAction>): Observable<MviResult> {
                // publish lets the connection branches and the unhandled-action branch share one
                // upstream subscription, so each action reaches all of them once.
                return actions.publish(Function { shared: Observable<MviAction>->
                    val builder = ConnectionsBuilder(shared)
                    buildConnections(builder)
                    return@Function Observable.merge(builder.getConnectionList())
                        .mergeWith(
                            // Actions without a registered processor are turned into errors
                            shared.doOnNext { Logger.e("GS_MVI", "MviProcessor.action = $it") }
                                .filter { builder.isUnhandled(it) }
                                .flatMap { w: MviAction ->
                                    Observable.error<MviResult>(
                                        IllegalArgumentException("没有匹配上指令 Action type: $w")
                                    )
                                }
                        )
                })
            }
        }
    }

    abstract fun buildConnections(builder: ConnectionsBuilder)

    inner class ConnectionsBuilder(shared: Observable<MviAction>) {
        val sharedActions = shared
        // Keyed by action class, so connecting the same class twice keeps only the later
        // processor.
        var connections: HashMap<Class<out MviAction>, Observable<out MviResult>> = HashMap()

        fun <I : MviAction, O : MviResult> connect(clazz: Class<I>, processor: ObservableTransformer<I, O>): ConnectionsBuilder {
            connections.put(clazz, sharedActions.ofType(clazz).compose(processor))
            return this
        }

        fun getConnectionCount() : Int {
            return connections.size
        }

        fun getConnectionList() : List<Observable<out MviResult>> {
            if (connections.size < 1) {
                Observable.error<Any>(Exception("action processor method mergeActionProcessor return null~~"))
            }
            // With no connections this list is empty, so every action counts as unhandled and
            // errors the stream.
            return connections.values.toList()
        }

        fun isUnhandled(action : MviAction) : Boolean {
            // Lookup matches like ofType, so subclasses of a registered class are handled.
            return connections.keys.none { it.isInstance(action) }
        }
    }
}
