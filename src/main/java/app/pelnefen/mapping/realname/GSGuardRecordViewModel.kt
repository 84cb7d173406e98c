/*
 * Turns the two gift-record intents into paged LoadGiftRecordAction requests and folds the
 * matching load results into a PelneFenViewState. It gives MviBaseViewModel a start state from
 * PelneFenViewState.initial(), the intent-to-action mapping and a shared reducer. The reducer
 * reads nothing but the state and result passed to it.
 */
package app.pelnefen.mapping.realname

import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.middleware.result.PelneFenResult.LoadGiftRecordResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.tracking.PelneFenIntent.GuardRecordIntent
import app.tracking.PelneFenIntent.GuardRecordPageIntent
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.functions.BiFunction

class GSGuardRecordViewModel : MviBaseViewModel<PelneFenViewState>() {
    companion object {
        /**
         * Reducer holds no fields, so the one instance kept in the companion object serves every
         * GSGuardRecordViewModel.
         */
        val reducer = Reducer()
    }

    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.initial()
    }

    /**
     * GuardRecordIntent asks for the first page (lastId 0, isRefresh true), while
     * GuardRecordPageIntent continues after intent.lastId with isRefresh false. Both ask for 10
     * rows of type send_gift_record, so an intent with id 3 and lastId 57 becomes
     * LoadGiftRecordAction(categoryId 3, lastId 57, isRefresh false, pageSize 10).
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GuardRecordIntent -> PelneFenAction.LoadGiftRecordAction(categoryId = intent.id,lastId = 0L,isRefresh = true,  pageSize = 10, type = "send_gift_record")
            is GuardRecordPageIntent -> PelneFenAction.LoadGiftRecordAction(categoryId = intent.id,lastId = intent.lastId,isRefresh = false,  pageSize = 10, type = "send_gift_record")
            else -> TODO()
        }
    }
    

    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {
        return reducer
    }

    /**
     * Only LoadGiftRecordResult changes the state; any other result is returned as it came in.
     */
    class Reducer : BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {
        override fun apply(viewState: PelneFenViewState, result: MviResult): PelneFenViewState {
            var state = viewState
            when (result) {
                is LoadGiftRecordResult -> {
                    // Failure puts its throwable's message into errorMsg, which is null when the
                    // throwable carries no message. Loading changes only the effect and passes no
                    // new content.
                    when (result) {
                        is LoadGiftRecordResult.Failure -> state = state.withEffect(
                            PelneFenViewState.EffectState.LoadingError,
                            state.content.copy(errorMsg = result.error.message)
                        )
                        LoadGiftRecordResult.Loading -> state = state.withEffect(PelneFenViewState.EffectState.Loading)
                        is LoadGiftRecordResult.Success -> {
                            // the state holds this page only, as before: the screen shows a first page in place of its rows and adds a further one below them
                            state = state.withEffect(
                                PelneFenViewState.EffectState.DATA,
                                state.content.copy(
                                    isRefresh = result.action.isRefresh, hasMore = result.data.hasMore, guardPage = result.data
                                )
                            )
                        }
                    }
                }
            }
            return state
        }
    }


}
