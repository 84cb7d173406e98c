package app.user.effect.save

import i.d0.b.c.rx.MviAction
import i.d0.b.c.rx.MviIntent
import i.d0.b.c.rx.MviResult
import app.gift.action.FamilyRequests
import app.mall.result.ActionResults
import app.mall.result.GuardStatusResults
import app.tracking.PelneFenIntent
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.functions.BiFunction

/**
 * Uses the same state type as PerfectUserViewModel but handles group checks instead of refresh. A
 * RefreshUserInfoIntent reaches the else branch and throws.
 */
public class UserEditViewModel : MviBaseViewModel<PelneFenViewState>(){

    companion object {
        /**
         * Save and group check both map in-flight to ShowLoading and failure to ShowLoadingError,
         * so the effect alone cannot show which request is pending or failed. A group-check
         * success sets GroupCheck and writes groupCount and isGroup together. Every other userInfo
         * field, including an earlier message, carries over. Unmatched results return an equal
         * copy.
         */
        private val reducer = BiFunction<PelneFenViewState, MviResult, PelneFenViewState> { state, result ->
            when(result){
                is ActionResults.LoadUserInfoResult ->
                    when(result){
                        is ActionResults.LoadUserInfoResult.InFlight -> state.copy(
                            PelneFenViewState.EffectState.Loading
                        )
                        is ActionResults.LoadUserInfoResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.LoadingError,
                            state.userInfo.copy(
                                message = result.error.message
                            )
                        )
                        is ActionResults.LoadUserInfoResult.Success -> state.copy(
                            PelneFenViewState.EffectState.NONE,
                            state.userInfo.copy(
                                age = result.age
                            )
                        )
                    }
                is ActionResults.SaveInfoResult ->
                    when(result){
                        is ActionResults.SaveInfoResult.InFlight -> state.copy(
                            PelneFenViewState.EffectState.ShowLoading
                        )
                        is ActionResults.SaveInfoResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.ShowLoadingError,
                            state.userInfo.copy(
                                message = result.error.message
                            )
                        )
                        is ActionResults.SaveInfoResult.Success -> state.copy(
                            PelneFenViewState.EffectState.SaveInfo,
                            state.userInfo.copy(profile = result.profile)
                        )
                    }
                is GuardStatusResults.GroupCheckResult ->
                    when(result){
                        is GuardStatusResults.GroupCheckResult.InFlight -> state.copy(
                            PelneFenViewState.EffectState.ShowLoading
                        )
                        is GuardStatusResults.GroupCheckResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.ShowLoadingError,
                            state.userInfo.copy(
                                message = result.error.message
                            )
                        )
                        is GuardStatusResults.GroupCheckResult.Success -> state.copy(
                            PelneFenViewState.EffectState.GroupCheck,
                            state.userInfo.copy(
                                groupCount = result.groupCount,
                                isGroup = result.isGroup
                            )
                        )
                    }
                else -> state.copy()
            }
        }
    }

    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> = reducer

    /**
     * The return type is MviAction rather than PelneFenAction because a group check maps to
     * FamilyRequests.GetFamilyCount with the intent's groupId. Unlisted intents throw
     * NotImplementedError.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction =
        when (intent) {
            is PelneFenIntent.LoadUserInfoIntent ->
                PelneFenAction.LoadUserInfoAction
            is PelneFenIntent.SaveInfoIntent ->
                PelneFenAction.SaveInfoAction(intent.key, intent.value)
            is PelneFenIntent.GroupCheckIntent ->FamilyRequests.GetFamilyCount(intent.groupId)
            else -> throw NotImplementedError()
        }

    /**
     * Starting state, used before any result has been reduced.
     */
    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.initial()
    }
}
