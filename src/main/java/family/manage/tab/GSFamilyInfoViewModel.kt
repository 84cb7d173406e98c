/*
 * Turns family-screen intents into paged member-list requests or simple actions, and folds each
 * result into a GSFamilyViewState. actionFromIntent builds a request for the first page or the
 * next page, at 20 items per page. Reducer combines the current state with each MviResult. reducer
 * and reducerDefault give the base class that folding function and its starting state. Change
 * results only set a one-shot effect, while load results also rewrite the info copy's list, paging
 * and error fields.
 */
package family.manage.tab

import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import app.family.model.GSFamily
import com.melvabex.gs.repository.source.action.family.EmptyAction
import com.melvabex.gs.repository.source.action.family.ErrorAction
import com.melvabex.gs.repository.source.action.family.FamilyInfoAction
import com.app.gs.repository.middleware.action.GSFamilyAction.LoadFamilyInfoDataAction as FamilyListAction
import com.melvabex.gs.repository.source.result.family.FamilyInfoResult
import com.melvabex.gs.repository.source.result.family.LevelResult
import com.melvabex.gs.repository.middleware.result.GSFamilyResult.LoadFamilyInfoDataResult as LoadResult
import com.melvabex.gs.repository.source.result.family.MemberChangeResult
import family.config.GSFamilyIntent.ErrorIntent
import family.config.GSFamilyIntent.FamilyInfoIntent
import family.config.GSFamilyIntent.LoadFamilyIntent
import family.config.GSFamilyIntent.LoadMoreIntent
import family.config.GSFamilyIntent.LoadingIntent
import io.reactivex.functions.BiFunction
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult

class GSFamilyInfoViewModel : MviBaseViewModel<GSFamilyViewState>() {

    /**
     * Holds no state, so the one object can serve every state transition of this view model.
     */
    private object Reducer : BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        override fun apply(t1: GSFamilyViewState, result: MviResult): GSFamilyViewState {
            return when (result) {

                is LoadResult -> when (result) {
                    LoadResult.Loading -> {
                        // Only the effect changes; the existing list and page stay visible while
                        // the load runs.
                        t1.update(GSFamilyViewState.EffectState.Loading)
                    }
                    is LoadResult.Success -> {
                        val list = result.list

                        // The first item may carry the family info; the last one is a member telling whether more pages follow.
                        val head = if (list.size < 1) {
                            null
                        } else {
                            list[0] as? GSFamily.FamilyInfoKT
                        }

                        // hasMore needs at least two items, so a list holding only the family info
                        // gives false. When there are two or more, the last item must be a
                        // KTMember, or the hard cast throws a ClassCastException.
                        val isNextPage = if (list.size < 2) {
                            false
                        } else {
                            val lastMember: GSFamily.KTMember =
                                (list[list.size - 1] as GSFamily.KTMember)
                            lastMember.isNext
                        }

                        // The loaded list replaces the stored one rather than being appended to
                        // it. isApply keeps its old value when the first item is not a
                        // FamilyInfoKT, and page comes from the result rather than from the
                        // request.
                        t1.update(
                            GSFamilyViewState.EffectState.NONE,
                            t1.info.copy(
                                list = list,
                                hasMore = isNextPage,
                                isApply = head?.isApply ?: t1.info.isApply,
                                page = result.page
                            )
                        )
                    }
                    is LoadResult.Failure -> {
                        // The list, page and hasMore are left as they were; only the message is
                        // stored, and it may be null.
                        t1.update(
                            GSFamilyViewState.EffectState.LoadingError,
                            t1.info.copy(
                                errorMessage = result.error.message
                            )
                        )
                    }
                }
                is MemberChangeResult -> {
                    when (result) {
                        is MemberChangeResult.Changed -> {
                            t1.update(GSFamilyViewState.EffectState.MemberChange)
                        }
                        // Returning the same instance means no new state is produced for an
                        // unchanged member list; the info and level branches below behave the same
                        // way.
                        MemberChangeResult.Unchanged -> {
                            t1
                        }
                    }
                }
                is FamilyInfoResult -> {
                    when (result) {
                        is FamilyInfoResult.Changed -> {
                            t1.update(GSFamilyViewState.EffectState.FamilyInfoChange)
                        }
                        FamilyInfoResult.Unchanged -> {
                            t1
                        }
                    }
                }
                is LevelResult -> {
                    when (result) {
                        is LevelResult.Changed -> {
                            t1.update(GSFamilyViewState.EffectState.LevelChange)
                        }
                        LevelResult.Unchanged -> {
                            t1
                        }
                    }
                }
                else -> t1
            }
        }
    }

    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is LoadFamilyIntent -> {
                // Initial load: page 1 with offset 0 and 20 items; the role value is always 3.
                FamilyListAction(
                    page = 1,
                    id = intent.familyId,
                    role = 3,
                    offset = 0,
                    size = 20
                )
            }
            is LoadMoreIntent -> {
                // The offset uses the current page and the request uses the next one. For example,
                // intent.page 2 requests page 3 at offset 40, which skips two full pages of 20.
                FamilyListAction(
                    page = intent.page + 1,
                    id = intent.familyId,
                    role = 3,
                    offset = intent.page * 20,
                    size = 20
                )
            }
            is ErrorIntent -> {
                ErrorAction
            }
            is FamilyInfoIntent -> {
                FamilyInfoAction
            }
            is LoadingIntent -> {
                // A loading intent triggers no request and maps to the empty action.
                EmptyAction
            }
            else -> {
                // Intents not listed here produce no action.
                null
            }
        }
    }

    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        return Reducer
    }

    override fun reducerDefault(): GSFamilyViewState {
        // Seed state that the reducer folds the first result into.
        return GSFamilyViewState.initial()
    }

}
