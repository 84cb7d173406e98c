/*
 * Handles gift first-wall actions in an MVI pipeline. Each action starts a repository fetch
 * subscribed on the io scheduler. InFlight is emitted first, then Success or Failure is delivered
 * on the main thread.
 */
package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.gift.GSGift
import app.gift.repository.GiftRepository2
import app.gift.action.GiftAction.GiftFirstWallAction
import app.mall.result.GSGiftResult.GiftFirstWallResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

class GSGiftProcessor(
    private val repository: GiftRepository2,
    private val schedulerProvider: SchedulerProvider
) : MviProcessor() {
    override fun buildConnections(connectionsBuilder: ConnectionsBuilder) {
        // Routes every GiftFirstWallAction to the transformer below.
        connectionsBuilder.connect(
            GiftFirstWallAction::class.java,
            giftFirstWallAction
        )
    }

    /**
     * flatMap runs fetches for overlapping actions at the same time, so results from different
     * actions can interleave.
     */
    private val giftFirstWallAction = ObservableTransformer<GiftFirstWallAction, GiftFirstWallResult> { actions ->
        actions.flatMap(Function { action: GiftFirstWallAction ->
            repository.getGiftFirstWall(action).toObservable()
                .map { it: GSGift.GSGiftWall -> GiftFirstWallResult.Success(it) }
                .ofType(GiftFirstWallResult::class.java)
                .onErrorReturn {
                    // An error becomes a Failure item instead of ending the stream, so later
                    // actions are still processed.
                    GiftFirstWallResult.Failure(it)
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread()).startWith(
                    GiftFirstWallResult.InFlight
                )
        })
    }

}
