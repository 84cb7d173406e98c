/*
 * Turns user-info intents into actions and folds the results of those actions into a
 * PelneFenViewState. actionFromIntent maps the load, refresh and save intents onto PelneFenAction
 * values and throws NotImplementedError for any other intent. The companion's single BiFunction,
 * handed out by reducer(), matches each result first by action and then by stage: in-flight sets a
 * loading effect, failure sets an error effect and copies the error message into userInfo, and
 * success clears the effect or, for a save, sets SaveInfo and stores the returned profile.
 * reducerDefault gives the state that reduction starts from.
 */
package app.user.effect.save

import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.mall.result.ActionResults
import app.tracking.PelneFenIntent
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.functions.BiFunction

public class PerfectUserViewModel : MviBaseViewModel<PelneFenViewState>() {
    /**
     * Returns the companion instance, so every view model of this class shares one function; it
     * reads nothing but the state and result it is given, which keeps sharing it harmless.
     */
    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> = reducer

    /**
     * Only a save carries data, its key and value, into the action; adding an intent means adding
     * a branch here, or it will throw.
     */
    override fun actionFromIntent(intent: MviIntent): PelneFenAction =
        when (intent) {
            is PelneFenIntent.LoadUserInfoIntent ->
                PelneFenAction.LoadUserInfoAction
            is PelneFenIntent.RefreshUserInfoIntent ->
                PelneFenAction.RefreshUserInfoAction
            is PelneFenIntent.SaveInfoIntent ->
                PelneFenAction.SaveInfoAction(intent.key, intent.value)
            else -> throw NotImplementedError()
        }

    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.initial()
    }

    companion object {
        /**
         * Each branch returns a new state built with copy, the effect as the first positional
         * argument and, where needed, a modified userInfo second. Load and refresh reduce
         * identically, success keeping only the age. A save uses ShowLoading and ShowLoadingError
         * instead of Loading and LoadingError, so the view can tell a save apart from a load. Any
         * other result yields an unchanged copy of the state.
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
                is ActionResults.RefreshUserInfoResult ->
                    when(result){
                        is ActionResults.RefreshUserInfoResult.InFlight -> state.copy(
                            PelneFenViewState.EffectState.Loading
                        )
                        is ActionResults.RefreshUserInfoResult.Failure -> state.copy(
                            PelneFenViewState.EffectState.LoadingError,
                            state.userInfo.copy(
                                message = result.error.message
                            )
                        )

                        is ActionResults.RefreshUserInfoResult.Success -> state.copy(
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
                            state.userInfo.copy(
                                profile = result.profile
                            )
                        )
                    }
                else -> state.copy()
            }
        }
    }
}
