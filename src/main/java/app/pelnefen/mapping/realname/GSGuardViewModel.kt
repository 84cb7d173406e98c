/*
 * Maps guard intents to guard-page, guard-load and clear actions and folds guard, Go-IM and
 * real-name results into a PelneFenViewState. Like the record view model, it hands
 * MviBaseViewModel a start state from PelneFenViewState.initial(), the intent mapping and one
 * shared reducer. Here, though, the same two record intents produce LoadGuardAction rather than a
 * gift-record request. The reducer reads only the incoming state and result, so each result is
 * folded onto whatever state the previous one left.
 */
package app.pelnefen.mapping.realname

import app.gift.action.FamilyRequests
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import app.mall.result.ActionResults.GoResults
import com.melvabex.gs.repository.middleware.result.PelneFenResult.LoadGuardResult
import app.mall.result.GuardStatusResults.RealNameResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.tracking.PelneFenIntent.GuardClearIntent
import app.tracking.PelneFenIntent.GuardLoadIntent
import app.tracking.PelneFenIntent.GuardRecordIntent
import app.tracking.PelneFenIntent.GuardRecordPageIntent
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.functions.BiFunction

class GSGuardViewModel : MviBaseViewModel<PelneFenViewState>() {
    companion object {
        /**
         * Reducer holds no fields, so the one instance kept here is shared by every
         * GSGuardViewModel.
         */
        val reducer = Reducer()
    }

    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.initial()
    }

    /**
     * Record intents start at lastId 0 with isRefresh true, or continue after intent.lastId with
     * isRefresh false, and leave the page size to the action. GuardLoadIntent passes intent.id as
     * familyId and intent.page as isRefresh with a pageSize of 1. GuardClearIntent maps to the
     * same FamilyRequests.CLEAR value every time.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GuardRecordIntent -> PelneFenAction.LoadGuardAction(
                categoryId = intent.id,
                isRefresh = true,
                lastId = 0L
            )
            is GuardRecordPageIntent -> PelneFenAction.LoadGuardAction(
                categoryId = intent.id,
                isRefresh = false,
                lastId = intent.lastId
            )
            is GuardLoadIntent -> PelneFenAction.GuardLoadAction(familyId = intent.id,isRefresh = intent.page, pageSize = 1)
            is GuardClearIntent -> FamilyRequests.CLEAR
            else -> TODO()
        }
    }
    

    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {
        return reducer
    }

    /**
     * Guard page, Go-IM and real-name results are handled here; any other result leaves the state as it
     * is.
     */
    class Reducer : BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {
        override fun apply(viewState: PelneFenViewState, result: MviResult): PelneFenViewState {
            var state = viewState
            // Go-IM results use ShowLoading and ShowLoadingError, separate from the Loading and
            // LoadingError effects of guard pages. GoImResult sets isIM true only for status 1, so
            // status 0 or 2 still raises GoIM but with isIM false.
            when (result) {
                is LoadGuardResult -> {
                    // Success copies isRefresh into handled as well, so a first page sets handled
                    // true and any further page sets it false. Failure stores the message in
                    // errorMessage, not in the errorMsg field the record reducer uses.
                    when (result) {
                        is LoadGuardResult.Failure -> state = state.withEffect(
                            PelneFenViewState.EffectState.LoadingError,
                            state.content.copy(errorMessage = result.error.message)
                        )
                        LoadGuardResult.Loading -> state = state.withEffect(PelneFenViewState.EffectState.Loading)
                        is LoadGuardResult.Success -> {
                            // a first page also brings the user and the guards; a further page only
                            // the gifts received after it, shown below the others
                            state = state.withEffect(
                                PelneFenViewState.EffectState.DATA,
                                state.content.copy(
                                    isRefresh = result.action.isRefresh, handled = result.action.isRefresh,
                                    hasMore = result.data.hasMore, guardPage = result.data
                                )
                            )
                        }
                    }
                }

                is GoResults -> when (result) {
                    is GoResults.GoImResult -> state = state.withEffect(
                        PelneFenViewState.EffectState.GoIM,
                        state.content.copy(isIM = result.status == 1)
                    )
                    is GoResults.GoImFailedResult -> state = state.withEffect(
                        PelneFenViewState.EffectState.ShowLoadingError,
                        state.content.copy(msg = result.throwable.message)
                    )
                    GoResults.GoImLoadingResult -> state =
                        state.withEffect(PelneFenViewState.EffectState.ShowLoading)
                }

                is RealNameResult -> {
                    // Only Success changes the state here, raising RealNameSwitch with
                    // result.status as realNameStatus. Error and Loading keep the state as it came
                    // in.
                    when (result) {
                        is RealNameResult.Error -> {

                        }
                        RealNameResult.Loading -> {

                        }
                        is RealNameResult.Success -> {
                            state = state.withEffect(
                                PelneFenViewState.EffectState.RealNameSwitch,
                                state.content.copy(realNameStatus = result.status)
                            )
                        }

                    }
                }
            }
            return state
        }
    }


}
