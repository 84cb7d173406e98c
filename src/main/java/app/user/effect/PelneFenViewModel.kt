/*
 * Turns user-info, guide and code intents into actions, and folds the results they produce into a
 * PelneFenViewState. states() keeps the newest state it emits, so userData can read it at once,
 * for example when a tap is handled. Until the state stream is subscribed and emits, userData
 * returns the data of the default state. The reducer is one stateless BiFunction shared by every
 * instance of the view model.
 */
package app.user.effect

import com.melvabex.gs.repository.middleware.action.PelneFenAction
import app.gift.action.FamilyRequests
import app.mall.result.ActionResults.LoginLoadingResult
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.middleware.result.PelneFenResult.GetUserInfoResult
import app.mall.result.GuardStatusResults.GuideResults
import com.melvabex.gs.repository.mvi.EmptyIntent
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.tracking.PelneFenIntent
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class PelneFenViewModel : MviBaseViewModel<PelneFenViewState>() {

    /**
     * It starts as the default state, so userData is never left unset before the first emission.
     */
    private var lastState: PelneFenViewState = reducerDefault()

    /** The data of the last state drawn; the me tab reads the user from it on a tap. */
    val userData: PelneFenViewState.Data get() = lastState.data

    /**
     * lastState changes only while the returned stream is subscribed, because doOnNext runs only
     * as items pass through it.
     */
    override fun states(): Observable<PelneFenViewState> = super.states().doOnNext { lastState = it }

    /**
     * EmptyIntent and PelneFenIntent.Load both map to PelneFenAction.GetUserInfoAction. Any other intent type
     * throws NotImplementedError, so a new PelneFenIntent subtype needs its own branch here before
     * it is sent.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction {
        return when (intent) {
            is EmptyIntent -> {
                PelneFenAction.GetUserInfoAction
            }
            is PelneFenIntent.Load -> {
                PelneFenAction.GetUserInfoAction
            }
            is PelneFenIntent.GuideSwitch -> {
                FamilyRequests.GuideSwitchAction("6", 1)
            }
            is PelneFenIntent.GuideFollow -> {
                FamilyRequests.GuideFollowAction("6", 1)
            }
            is PelneFenIntent.GetCode -> {
                // The mobile number comes from the intent; the second argument is always an empty
                // string and the mode is always BIND_OLD.
                PelneFenAction.GetCode(intent.mobile, "", PelneFenAction.GetCodeState.BIND_OLD)
            }
            else -> {
                throw NotImplementedError()
            }
        }
    }


    /**
     * It returns the companion's REDUCER, the same instance for every view model.
     */
    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {
        return REDUCER
    }

    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.default()
    }

    companion object {
        // Maps each result onto the next view state; unhandled results keep the old state.
        @JvmField
        val REDUCER: BiFunction<PelneFenViewState, MviResult, PelneFenViewState> =
                BiFunction<PelneFenViewState, MviResult, PelneFenViewState> { oldState, result ->
                    when (result) {
                        is GetUserInfoResult -> {
                            // In Success, the as? cast gives null when data is not a
                            // PelneFen.User, so a payload of the wrong type clears the user shown
                            // before.
                            when (result) {
                                is GetUserInfoResult.Loading -> {
                                    // Loading changes only the effect and keeps the current user
                                    // and errorMsg.
                                    oldState.copy(state = PelneFenViewState.EffectState.Loading)
                                }
                                is GetUserInfoResult.Success -> {
                                    // Success resets the effect to NONE and replaces the user.
                                    // An errorMsg left by an earlier failure is not cleared.
                                    oldState.copy(
                                            state = PelneFenViewState.EffectState.NONE,
                                            viewState = oldState.viewState.copy(
                                                    user = result.data as? PelneFen.User
                                            )
                                    )
                                }
                                is GetUserInfoResult.Failure -> {
                                    // Failure keeps the last user and stores the error text, so
                                    // the screen can still show the earlier data next to the
                                    // error.
                                    oldState.copy(
                                            state = PelneFenViewState.EffectState.LoadingError,
                                            viewState = oldState.viewState.copy(
                                                    errorMsg = result.error.message
                                            )
                                    )
                                }
                            }
                        }
                        is LoginLoadingResult -> {
                            // Login loading moves through ShowLoading and then to GetCode on
                            // success or ShowLoadingError on failure; both results leave the user
                            // untouched.
                            when (result) {
                                is LoginLoadingResult.LoginLoadingStart -> {
                                    oldState.copy(state = PelneFenViewState.EffectState.ShowLoading)
                                }
                                is LoginLoadingResult.LoginLoadingSuccess -> {
                                    oldState.copy(state = PelneFenViewState.EffectState.GetCode)
                                }
                                is LoginLoadingResult.LoginLoadingFailure -> {
                                    // This writes the same errorMsg field as a user-info failure,
                                    // so the newer of the two overwrites the older.
                                    oldState.copy(
                                            state = PelneFenViewState.EffectState.ShowLoadingError,
                                            viewState = oldState.viewState.copy(
                                                    errorMsg = result.error.message
                                            )
                                    )
                                }
                            }
                        }
                        is GuideResults -> {
                            when (result) {
                                is GuideResults.GuideDataResult -> {
                                    // Only the value "6" copies loverSwitch into mBtnInLoverType
                                    // and sets LoverGuideData; any other value returns the old
                                    // state unchanged.
                                    when (result.lover) {
                                        "6" -> {
                                            oldState.copy(
                                                    state = PelneFenViewState.EffectState.LoverGuideData,
                                                    viewState = oldState.viewState.copy(
                                                            mBtnInLoverType = result.loverSwitch
                                                    )
                                            )
                                        }

                                        else -> oldState
                                    }
                                }
                                else -> oldState
                            }
                        }
                        else -> {
                            // Results this screen does not handle return the previous state object
                            // as it is.
                            oldState
                        }
                    }
                }
    }
}
