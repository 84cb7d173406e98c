package family.manage.tab

import family.config.GSFamilyIntent
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.GSFamilyViewState.EffectState
import app.family.model.GSFamily
import com.melvabex.gs.repository.domain.action.family.EmptyFamilyAction
import com.app.gs.repository.middleware.action.GSFamilyAction.ApplyFamilyManagerAction as FamilyBlindBoxAction
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilyInfoDataAction as FamilyListAction
import com.melvabex.gs.repository.domain.action.family.SaveFamilySettingAction
import com.melvabex.gs.repository.domain.result.family.ClearApplyCountResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.LoadFamilyInfoDataResult as LoadResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.ApplyFamilyManagerResult as ReviewResult
import com.melvabex.gs.repository.domain.result.family.SaveResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction

/**
 * Drives the family application list, with paging, the settings save and blind-box requests, and
 * folds results into GSFamilyViewState.
 */
class GSApplicationViewModel : MviBaseViewModel<GSFamilyViewState>() {

    override fun actionFromIntent(intent: MviIntent): MviAction? {
        // Paging is zero-based in offset and one-based in page. The first load asks for page 1 at
        // offset 0. LoadMoreIntent with page n asks for page n + 1 at offset n * LIMIT, so page 2
        // gives page 3 at offset 40. BlindBoxIntent and BlindBoxRefreshIntent build the same
        // action and differ only in the last argument, 2 versus 3.
        return when (intent) {
            is GSFamilyIntent.LoadFamilyIntent -> FamilyListAction(1, intent.fid, 2, offset = 0, size = LIMIT)
            is GSFamilyIntent.LoadMoreIntent -> FamilyListAction(
                intent.page.plus(1),
                intent.fid,
                2,
                offset = intent.page.times(LIMIT),
                size = LIMIT
            )
            is GSFamilyIntent.SaveSettingIntent -> {
                // Only fid and the enabled flag come from the intent. The three string arguments
                // are always empty.
                SaveFamilySettingAction(intent.fid, "", "", "", intent.enabled)
            }
            is GSFamilyIntent.BlindBoxIntent -> FamilyBlindBoxAction(
                intent.fid,
                intent.uid,
                intent.type,
                2
            )
            is GSFamilyIntent.BlindBoxRefreshIntent -> FamilyBlindBoxAction(
                intent.fid,
                intent.uid,
                intent.type,
                3
            )
            is GSFamilyIntent.CloseIntent -> EmptyFamilyAction
            else -> null
        }
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> = reducerFunction

    override fun reducerDefault(): GSFamilyViewState = GSFamilyViewState.defaultState()

    companion object {
        // The page size, used both as the request limit and as the offset step.
        private const val LIMIT = 20
        private val reducerFunction = ApplicationReducer()
    }

    private class ApplicationReducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {

        override fun apply(
            state: GSFamilyViewState,
            result: MviResult
        ): GSFamilyViewState {
            return when (result) {
                is LoadResult.Success -> {
                    // With 0 or 1 members, hasMore is false whatever isNext says. Otherwise the
                    // last member must be a GSFamily.ApplicationMember, or the cast throws
                    // ClassCastException.
                    state.copy(
                        effectState = EffectState.NONE,
                        viewState = state.viewState.copy(
                            list = result.members,
                            total = result.total,
                            page = result.page,
                            // the last loaded member tells whether more pages follow
                            hasMore = if (result.members.size < 2) false else (result.members[result.members.size - 1] as GSFamily.ApplicationMember).isNext
                        )
                    )
                }
                is ReviewResult.Success -> {
                    // Only review status 2 (Agree) and 3 (Refuse) produce an effect. Every other
                    // status falls through to NONE.
                    val effectState = when (result.review.audit) {
                        2 -> EffectState.Agree
                        3 -> EffectState.Refuse
                        else -> EffectState.NONE
                    }
                    // For a NONE status the state is returned unchanged. For Agree or Refuse, uid
                    // and time are copied from the review, and the reviewed name is carried in
                    // errorMsg.
                    if (effectState != EffectState.NONE) state.copy(effectState = effectState, viewState = state.viewState.copy(position = result.review.position, errorCode = result.review.code, errorMsg = result.review.tip)) else state
                }
                is ReviewResult.Loading -> {
                    // An answer before this one that took its row off the screen (Agree or Refuse,
                    // code 0 or 60006) takes it out of the list too, so the list stands as shown.
                    val answered = (state.effectState == EffectState.Agree || state.effectState == EffectState.Refuse) &&
                            (state.viewState.errorCode == 0 || state.viewState.errorCode == 60006)
                    state.copy(
                        effectState = EffectState.ShowLoading,
                        viewState = if (answered) state.viewState.copy(list = state.viewState.list.filterIndexed { index, _ -> index != state.viewState.position }.toMutableList()) else state.viewState
                    )
                }
                is ReviewResult.Failure -> {
                    state.copy(
                        effectState = EffectState.ShowLoadingError,
                        viewState = state.viewState.copy(
                            errorMsg = result.error.message
                        )
                    )
                }
                is SaveResult.Success -> {
                    state.copy(
                        effectState = EffectState.Save,
                        viewState = state.viewState.copy(
                            saved = result.saved
                        )
                    )
                }
                is SaveResult.Error -> {
                    state.copy(
                        effectState = EffectState.ShowLoadingError,
                        viewState = state.viewState.copy(
                            errorMsg = result.error.message
                        )
                    )
                }
                is SaveResult.Loading -> {
                    state.copy(effectState = EffectState.ShowLoading)
                }
                is ClearApplyCountResult.Success -> {
                    state.copy(effectState = EffectState.ClearApplyCount)
                }
                is ClearApplyCountResult.None -> {
                    state
                }
                is LoadResult.Failure -> {
                    // A failed list load reports LoadingError, which is kept apart from the
                    // ShowLoadingError used by review and save failures.
                    state.copy(
                        effectState = EffectState.LoadingError,
                        viewState = state.viewState.copy(
                            errorMsg = result.error.message
                        )
                    )
                }
                is LoadResult.Loading -> {
                    state.copy(
                        effectState = EffectState.Loading
                    )
                }
                else -> {
                    // Unmatched results give an equal copy rather than the same instance.
                    state.copy()
                }
            }
        }
    }
}
