/*
 * Turns web actions into streams of results for an MVI processor. Each of the four transformers
 * maps every incoming action to one repository call run on the io scheduler. It wraps the value as
 * Success or the error as Failure, delivers it on the main thread, and emits InFlight before
 * either. connections registers each transformer under its action class, so none of them runs
 * until it is called.
 */
package com.melvabex.gs.repository.middleware

import repository.web.source.RoutingWebDataSource
import app.gift.action.GSWebAction
import app.mall.result.GSWebResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.ObservableTransformer

class GSWebProcessor constructor(private val repository: RoutingWebDataSource,
                                 private val schedulerProvider: SchedulerProvider) {

    /**
     * flatMap merges inner streams, so a new action does not cancel an earlier one that is still
     * loading, and their results can interleave.
     */
    private val loadWebDataAction = ObservableTransformer<GSWebAction.LoadWebDataAction, GSWebResult.LoadWebDataResult> {
        it.flatMap { action ->
            repository.loadWebData(action).toObservable()
                .map<GSWebResult.LoadWebDataResult> { data ->
                    GSWebResult.LoadWebDataResult.Success(data)
                }
                .ofType(GSWebResult.LoadWebDataResult::class.java)
                //在onNext中抛出异常时，终止流
                .onErrorReturn {
                    // The error becomes one Failure item and the inner stream completes, so the
                    // outer action stream is not ended by a failed call.
                    GSWebResult.LoadWebDataResult.Failure(it)
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSWebResult.LoadWebDataResult.InFlight)
        }
    }

    private val getWebUrlAction = ObservableTransformer<GSWebAction.GetWebUrlAction, GSWebResult.GetWebUrlResult> {
        // startWith is applied after observeOn, so InFlight is emitted at subscription on the
        // subscribing thread, ahead of the io work.
        it.flatMap { action ->
            repository.getWebUrl(action).toObservable()
                .map<GSWebResult.GetWebUrlResult> { data ->
                    GSWebResult.GetWebUrlResult.Success(data)
                }
                .ofType(GSWebResult.GetWebUrlResult::class.java)
                .onErrorReturn {
                    GSWebResult.GetWebUrlResult.Failure(it)
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSWebResult.GetWebUrlResult.InFlight)
        }
    }

    /**
     * Success keeps the action's success and failure callbacks for downstream handlers, while
     * Failure carries only the error and not the callbacks.
     */
    private val rechargeOrderAction = ObservableTransformer<GSWebAction.RechargeOrderAction, GSWebResult.RechargeOrderResult> {
        it.flatMap { action ->
            repository.rechargeOrder(action).toObservable()
                .map<GSWebResult.RechargeOrderResult> { order ->
                    GSWebResult.RechargeOrderResult.Success(order, action.succeedCallback, action.failedCallback)
                }
                .onErrorReturn {
                    GSWebResult.RechargeOrderResult.Failure(it)
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSWebResult.RechargeOrderResult.InFlight)
        }
    }

    private val checkWebZipAction = ObservableTransformer<GSWebAction.CheckWebZipAction, GSWebResult.CheckWebZipResult> {
        // The action's contents are unused, because checkWebZip takes no argument.
        it.flatMap {
            repository.checkWebZip().toObservable()
                .map<GSWebResult.CheckWebZipResult> { present -> GSWebResult.CheckWebZipResult.Success(present) }
                .onErrorReturn { GSWebResult.CheckWebZipResult.Failure(it) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .startWith(GSWebResult.CheckWebZipResult.InFlight)
        }
    }

    /**
     * Each action class is paired with exactly one transformer here, so an action type left out of
     * this list gets no results from this processor.
     */
    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {
        connectionsBuilder.connect(GSWebAction.LoadWebDataAction::class.java, loadWebDataAction)
        connectionsBuilder.connect(GSWebAction.GetWebUrlAction::class.java, getWebUrlAction)
        connectionsBuilder.connect(GSWebAction.RechargeOrderAction::class.java, rechargeOrderAction)
        connectionsBuilder.connect(GSWebAction.CheckWebZipAction::class.java, checkWebZipAction)
    }
}
