/*
 * Turns family search intents into paged search actions and folds the search results back into
 * GSFamilyViewState. actionFromIntent maps LoadFirstPage to page 1 from offset 0, and LoadNextPage
 * to the following page: page 2 becomes page 3 with begin 40, with 20 rows per request in both
 * cases. Any other intent yields null. SearchStateReducer applies each result to the current
 * state, and reducerDefault supplies the starting state.
 */
package app.family.error.mapping

import family.config.GSFamilyIntent
import com.melvabex.gs.family.view.GSFamilyViewState
import app.family.model.GSFamily
import com.app.gs.repository.middleware.action.GSFamilyAction.SearchFamilyDataAction as FamilyRemoveMemberAction
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.SearchFamilyDataResult as GSFamilyResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

class GSSearchViewModel : MviBaseViewModel<GSFamilyViewState>() {

    object SearchStateReducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        /**
         * Results of any other type return the state unchanged.
         */
        override fun apply(state: GSFamilyViewState, result: MviResult): GSFamilyViewState = if (result !is GSFamilyResult) {
            state
        } else {
            when (result) {
                is GSFamilyResult.Loading -> {
                    state.withEffect(GSFamilyViewState.EffectState.Loading)
                }
                is GSFamilyResult.Success -> {
                    // 是否有下一页取自列表最后一个推荐家族
                    val isNext = if (result.families.size < 1) false else (result.families[result.families.size - 1] as GSFamily.RecommendFamily).isNext
                    // An empty list gives hasMore false; otherwise the last element must be a
                    // GSFamily.RecommendFamily for the cast to hold. The fetched page replaces
                    // list rather than being appended to it, and the effect resets to NONE.
                    state.withEffect(
                        GSFamilyViewState.EffectState.NONE,
                        state.getContent().copy(
                            page = result.page,
                            list = result.families,
                            total = result.total,
                            hasMore = isNext
                        )
                    )
                }
                is GSFamilyResult.Failure -> {
                    // The previous content is kept and only the error message is added; it may be
                    // null if the throwable carries no message.
                    state.withEffect(
                        effect = GSFamilyViewState.EffectState.LoadingError,
                        content = state.getContent().copy(recommendFamilyListError = result.error.message)
                    )
                }
            }
        }
    }

    companion object {
        @JvmField
        val reducer: BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> = SearchStateReducer
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> = reducer

    // 每页 20 条
    override fun actionFromIntent(intent: MviIntent): MviAction? = when (intent) {
        is GSFamilyIntent.LoadFirstPage -> FamilyRemoveMemberAction(
            page = 1,
            familyId = intent.familyId,
            begin = 0, size = 20)
        is GSFamilyIntent.LoadNextPage -> FamilyRemoveMemberAction(
            page = intent.page + 1,
            familyId = intent.familyId,
            begin = intent.page * 20,
            size = 20
        )
        else -> null
    }

    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.default()
}
