/*
 * Maps the bag screen's intents to mall actions and folds the mall results that come back into a
 * PelneFenBagViewState. actionFromIntent turns InitMallRecommend and LoadBag into actions. The
 * shared companion reducer then combines each MviResult with the current state, starting from the
 * state that reducerDefault returns. Each branch copies the existing data and replaces a single
 * field, so recommend data and bag data both survive results of the other kind.
 */
package app.shopping.bag

import app.gift.action.GSMallAction as MallAction
import app.mall.result.GSMallResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.mall.intent.GSMallIntent.InitMallRecommend
import app.mall.intent.GSMallIntent.LoadBag
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsshoppingmallcomponent.view.bag.PelneFenBagViewState
import io.reactivex.functions.BiFunction

/**
 * Bag screen view model that turns recommend and bag intents into mall actions and folds their
 * results into PelneFenBagViewState.
 */
class PelneFenBagViewModel :MviBaseViewModel<PelneFenBagViewState>() {
    companion object {
        /**
         * The first positional argument of copy is the effect state and the second is the data. A
         * recommend success sets the effect to Initial rather than SUCCESS and only swaps
         * recommendData. A recommend Failure or InFlight returns the state unchanged, so no
         * loading indicator or error ever shows for it.
         */
        val reducer = BiFunction<PelneFenBagViewState, MviResult, PelneFenBagViewState> { viewState, result ->
            when (result) {
                is GSMallResult.InitRecommendResult -> when (result) {
                    is GSMallResult.InitRecommendResult.Success -> {
                        viewState.copy(
                            PelneFenBagViewState.EffectState.Initial,
                            viewState.data.copy(
                                recommendData = result.data
                            )
                        )
                    }
                    is GSMallResult.InitRecommendResult.Failure -> {
                        viewState
                    }
                    is GSMallResult.InitRecommendResult.InFlight -> {
                        viewState
                    }
                }
                is GSMallResult.GetUserBagResult -> when (result) {
                    is GSMallResult.GetUserBagResult.Success -> {
                        // Only ringData is replaced; recommendData and errorMsg keep their earlier
                        // values.
                        viewState.copy(
                            PelneFenBagViewState.EffectState.SUCCESS,
                            viewState.data.copy(
                                ringData = result.data
                            )
                        )
                    }
                    is GSMallResult.GetUserBagResult.Failure -> {
                        // The error text goes into data alongside any ringData that is already
                        // loaded, so stale items can still be shown next to the LoadingError
                        // effect.
                        viewState.copy(
                            PelneFenBagViewState.EffectState.LoadingError,
                            viewState.data.copy(
                                errorMsg = result.error.message
                            )
                        )
                    }
                    is GSMallResult.GetUserBagResult.InFlight -> {
                        // Only the effect changes here; all data, including the previous ringData,
                        // stays in place while the request is in flight.
                        viewState.copy(PelneFenBagViewState.EffectState.Loading)
                    }
                }
                else -> viewState
            }
        }
    }

    override fun actionFromIntent(intent: MviIntent): MviAction? {
        // Any intent other than these two yields null, which means no action is produced for it.
        return if (intent is InitMallRecommend) {
            MallAction.InitRecommendAction(intent.source)
        } else if (intent is LoadBag) {
            MallAction.GetUserBagAction(intent.tab, intent.type)
        } else {
            null
        }
    }

    override fun reducer(): BiFunction<PelneFenBagViewState, MviResult, PelneFenBagViewState> {
        // Returns the same companion instance on every call, so all instances of the view model
        // share one stateless function.
        return Companion.reducer
    }

    override fun reducerDefault(): PelneFenBagViewState {
        return PelneFenBagViewState.initialState()
    }
}
