/*
 * Turns family-management intents (loading and paging members, removing a member, family info,
 * elder-level config, setting a level) into actions, and folds the results back into
 * GSFamilyViewState. actionFromIntent picks one action per supported intent. The companion's
 * reducer builds each new state from the previous one and a result, starting from
 * GSFamilyViewState.empty. Each new state is a copy whose first argument is an EffectState telling
 * the view what just happened, while vs carries the data it shows. The reducer keeps no fields of
 * its own, so the one companion instance is shared by every instance of this view model.
 */
package com.melvabex.gs.family.view.manage.tab

import app.gift.action.FamilyActions
import app.gift.action.FamilyRequests
import app.mall.result.FamilyResults
import app.mall.result.GuardStatusResults
import com.melvabex.gs.family.view.GSFamilyViewState
import com.melvabex.gs.family.view.GSFamilyViewState.EffectState
import com.melvabex.gs.family.view.copy
import app.family.model.GSFamily
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import family.config.GSFamilyIntent
import io.reactivex.functions.BiFunction

class PelneFenManagerViewModel : MviBaseViewModel<GSFamilyViewState>() {


    /**
     * Member lists use pages of 20. The first load always asks for offset 0 with nextKey 1. A
     * load-more for page p asks for offset p * 20 with nextKey p + 1, so page 2 gives offset 40
     * and nextKey 3. In both cases key stays 1.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? = when (intent) {

        is GSFamilyIntent.LoadMembersIntent -> FamilyActions.FamilyListAction(
            nextKey = 1,
            key = 1,
            limit = 20,
            familyId = intent.familyId,
            role = intent.role,
            offset = 0,
            initialKey = intent.initialKey
        )

        is GSFamilyIntent.RemoveMemberIntent -> FamilyActions.RemoveMemberAction(
            familyId = intent.familyId,
            memberId = intent.memberId,
            roleId = intent.roleId
        )

        is GSFamilyIntent.LoadMoreMembersIntent -> FamilyActions.FamilyListAction(
            nextKey = intent.page + 1,
            offset = intent.page * 20,
            role = intent.role,
            initialKey = intent.initialKey,
            familyId = intent.familyId,
            key = 1,
            limit = 20
        )
        is GSFamilyIntent.LoadingIntent -> FamilyActions.EmptyAction
        is GSFamilyIntent.FamilyInfoIntent ->FamilyActions.FamilyInfoAction
        is GSFamilyIntent.ZLLevelIntent -> FamilyRequests.GetSetLevelConfig//长老信息
        is GSFamilyIntent.SetLevelIntent -> FamilyActions.FamilyDisturbStateAction(id=intent.id,state=intent.state,familyId = intent.familyId,objectId = intent.objectId)

        else -> {
            // Any other intent gives no action.
            null
        }
    }

    /**
     * Hands back the shared companion reducer, not a new instance per call.
     */
    override fun reducer(): BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> {
        return reducer
    }

    /**
     * Starting state before any result has been reduced.
     */
    override fun reducerDefault(): GSFamilyViewState {
        return GSFamilyViewState.empty
    }

    companion object {

        /**
         * Results this when does not match fall to the else branch and leave the state unchanged.
         */
        private val reducer = BiFunction<GSFamilyViewState, MviResult, GSFamilyViewState> { state, result ->
            when (result) {

                is FamilyResults.MemberChangeResult -> {
                    // Changed only raises the MemberChange effect and leaves vs as it was. Empty
                    // returns the previous state itself.
                    when (result) {
                        is FamilyResults.MemberChangeResult.Changed -> {
                            state.copy(EffectState.MemberChange)
                        }
                        FamilyResults.MemberChangeResult.Empty -> {
                            state
                        }
                    }
                }

                is FamilyResults.LoadResult.Success -> {
                    // result.list is changed in place, so it must be a mutable list. It must also
                    // hold at least one item, or removeAt(0) throws.
                    val members = result.list
                    //首项为masterMember，从列表中移除
                    val master = members.removeAt(0) as GSFamily.Member
                    // Whether more pages exist is read from the isNext flag of the last remaining
                    // item. For [master, a, b], members becomes [a, b] and haseNext is b.isNext.
                    // If only the master came back, it is false.
                    val haseNext = if (members.size < 1) {
                        false
                    } else {
                        (members[members.size - 1] as GSFamily.Member).isNext
                    }
                    // NONE clears any earlier effect. The page number is copied from the result
                    // rather than worked out here.
                    state.copy(
                        EffectState.NONE,
                        vs = state.vs.run {
                            copy(list = members,
                                isHasNext = haseNext,
                                masterMember = master,
                                page = result.page
                            )
                        })
                }

                is FamilyResults.MemberRemoveResult -> {
                    when (result) {

                        is FamilyResults.MemberRemoveResult.Success -> {
                            // Keeping the removed member's id and operation type lets the view
                            // find and update that row without reloading the list.
                            state.copy(EffectState.RemoveMember,
                                state.vs.run {
                                    copy(removeMemberId = result.memberId,
                                        removeOperationType = result.operationType)
                                })
                        }
                        is FamilyResults.MemberRemoveResult.Loading -> {
                            // Removal progress uses ShowLoading, while list loading uses Loading,
                            // so the view can tell the two apart.
                            state.copy(EffectState.ShowLoading)
                        }
                        is FamilyResults.MemberRemoveResult.Error -> {
                            // The error message goes into vs alongside ShowLoadingError. The
                            // member list stays as it was.
                            state.copy(
                                EffectState.ShowLoadingError, state.vs.run {
                                    copy(errorMessage = result.error.message)
                                })
                        }
                    }

                }
                is FamilyResults.FamilyInfoResult->{
                    // Handled the same way as member changes: Changed raises an effect, and Empty
                    // changes nothing.
                    when(result){
                        is FamilyResults.FamilyInfoResult.Changed -> {
                            state.copy(EffectState.FamilyInfoChange)
                        }
                        FamilyResults.FamilyInfoResult.Empty->{
                            state
                        }
                    }
                }


                is FamilyResults.LoadResult.Loading -> {
                    // Only the effect changes, so rows already loaded stay visible while a page is
                    // loading.
                    state.copy(EffectState.Loading)
                }

                is FamilyResults.LoadResult.Error -> {
                    // List-load failures raise LoadingError, which is separate from the
                    // ShowLoadingError used for actions.
                    state.copy(
                        EffectState.LoadingError, state.vs.run {
                            copy(errorMessage = result.error.message)
                        })
                }
                is FamilyResults.LevelResult2-> when(result){
                    is FamilyResults.LevelResult2.Success->  state.copy(
                        EffectState.SetLevel,
                        state.vs.run {
                          // The returned level is stored in setLevel together with the SetLevel
                          // effect.
                          copy(
                                setLevel = result.level
                          ) })
                    is FamilyResults.LevelResult2.Error-> state.copy(
                        EffectState.ShowLoadingError,
                        state.vs.run {
                           copy(
                               errorMessage = result.error.message
                           )
                        })
                    is FamilyResults.LevelResult2.Loading-> state.copy(EffectState.ShowLoading)
                }
                is GuardStatusResults.ZLLevelResult-> when(result){
                    is GuardStatusResults.ZLLevelResult.Loading->state
                    is GuardStatusResults.ZLLevelResult.Success-> state.copy(
                        EffectState.ShowZLLevel,
                        state.vs.run {
                            // Only Success changes anything: the elder level taken from
                            // result.data is stored. Loading and Error both return the previous
                            // state, so no progress or error is shown for this request.
                            copy(
                                elderLevel = result.data.elder
                            )
                        })
                    is GuardStatusResults.ZLLevelResult.Error-> state
                }

                else -> state
            }
        }
    }

}
