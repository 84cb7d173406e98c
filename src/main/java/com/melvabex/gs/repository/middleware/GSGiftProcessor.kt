package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.gift.GSGift
import com.melvabex.gs.repository.data.gift.source.GSGiftRepository
import com.melvabex.gs.repository.middleware.action.GSGiftAction.GiftFirstWallAction
import app.mall.result.GSGiftResult.GiftFirstWallResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.MviSchedulerProvider
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function

class GSGiftProcessor(
    private val repository: GSGiftRepository,
    private val schedulerProvider: MviSchedulerProvider
) : MviProcessor() {
    /**
     * Routes every GiftFirstWallAction to giftFirstWallAction; no other action type is connected
     * here.
     */
    override fun connections(connectionsBuilder: ConnectionsBuilder) {
        connectionsBuilder.connect(
            GiftFirstWallAction::class.java,
            giftFirstWallAction
        )
    }

    /**
     * Each action yields GiftFirstWallResult values: Success wrapping the GSGiftWall, Failure
     * wrapping the error, and the InFlight marker.
     */
    private val giftFirstWallAction = ObservableTransformer<GiftFirstWallAction, GiftFirstWallResult> { actions ->
        actions.p(Function { action: GiftFirstWallAction ->
            repository.getGiftFirstWall(action).q()
                .v { it: GSGift.GSGiftWall -> GiftFirstWallResult.Success(it) }
                .a(GiftFirstWallResult::class.java)
                .x {
                    // Failure keeps the original throwable, unlike mappers that replace it with a
                    // fixed message.
                    GiftFirstWallResult.Failure(it)
                }
                .c(schedulerProvider.io())
                .a(schedulerProvider.mainThread()).k(
                    GiftFirstWallResult.InFlight
                )
        })
    }

}
