/*
 * Turns login-screen intents into repository actions and folds the results of those actions into a
 * GSLoginViewState. actionFromIntent maps each GSLoginIntent to a PelneFenAction or FamilyRequests
 * action, and returns null for any intent it does not list. LoginReducer takes the current state
 * and one MviResult and returns a new state. For most results it switches the EffectState and
 * copies error text, auth data or server flags into the state's data. reducer() hands this reducer
 * to the base view model, and reducerDefault() supplies the state it starts from.
 */
package app.login.effect

import app.login.GSLoginIntent
import app.gift.action.FamilyRequests
import com.melvabex.gs.repository.middleware.result.PelneFenResult.BindPhoneResult
import com.melvabex.gs.repository.middleware.result.PelneFenResult.GetCodeResult as LoginLoadingResult
import com.melvabex.gs.repository.middleware.result.PelneFenResult.LoginByPhoneResult as PhoneLoginResult
import com.melvabex.gs.repository.middleware.result.PelneFenResult.LoginByQQResult as QQLoginResult
import com.melvabex.gs.repository.middleware.result.PelneFenResult.LoginByWXResult as WXLoginResult
import com.melvabex.gs.repository.middleware.result.PelneFenResult.RegisterLoginByWXStateResult as WXLoginStateResult
import app.mall.result.GuardStatusResults
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.middleware.action.PelneFenAction.CheckCodeState
import com.melvabex.gs.repository.middleware.action.PelneFenAction.GetCodeState
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.melvabex.gslogincomponent.view.GSLoginViewState
import io.reactivex.functions.BiFunction

/**
 * In actionFromIntent, code requests pass an empty request ID except GetNewPhoneCode, which
 * forwards intent.reqID. Authority checks send 0 and 0 as the last two arguments. Authority saves
 * send 1 and 1, and the checkbox save sends 1 with intent.value. Both the login and bind flows
 * share the GetCode and CheckCode actions and differ only by their state enum.
 */
class LoginViewModel : MviBaseViewModel<GSLoginViewState>() {
    /**
     * reducer
     */
    object LoginReducer : BiFunction<GSLoginViewState, MviResult, GSLoginViewState> {
        /**
         * Nothing here is mutated; each branch returns state.copy. The first positional argument
         * of copy is the new EffectState and the second is the data, so a branch that passes only
         * an effect keeps the old data untouched.
         */
        override fun apply(state: GSLoginViewState, result: MviResult): GSLoginViewState =
            when (result) {
                //验证码相关结果
                is LoginLoadingResult -> {
                    // GetCodeResult is imported here as LoginLoadingResult. Every successful code
                    // request sets the GetCode effect, whatever purpose the request had, and a
                    // failure keeps the throwable's message as errmsg.
                    when (result) {
                        is LoginLoadingResult.Loading -> state.copy(
                            GSLoginViewState.EffectState.ShowLoading
                        )
                        is LoginLoadingResult.Failure -> state.copy(
                            GSLoginViewState.EffectState.ShowLoadingError,
                            state.data.copy(errmsg = result.error.message)
                        )
                        is LoginLoadingResult.Success -> state.copy(
                            GSLoginViewState.EffectState.GetCode
                        )
                    }
                }
                is BindPhoneResult -> {
                    // A successful bind stores the result payload in bind_result so the view can
                    // read it alongside the BindPhone effect.
                    when (result) {
                        is BindPhoneResult.Loading -> state.copy(
                            GSLoginViewState.EffectState.ShowLoading
                        )
                        is BindPhoneResult.Failure -> state.copy(
                            GSLoginViewState.EffectState.ShowLoadingError,
                            state.data.copy(errmsg = result.error.message)
                        )
                        is BindPhoneResult.Success -> state.copy(
                            GSLoginViewState.EffectState.BindPhone,
                            state.data.copy(bind_result = result.data)
                        )
                    }
                }
                is WXLoginStateResult -> {
                    // Loading and Failure return the state as it is, so registering the WeChat
                    // login state shows neither a spinner nor an error. Only Success records
                    // bind_state.
                    when (result) {
                        is WXLoginStateResult.Success -> state.copy(
                            GSLoginViewState.EffectState.WXLoginState,
                            state.data.copy(bind_state = result.data)
                        )
                        is WXLoginStateResult.Loading -> state
                        is WXLoginStateResult.Failure -> state
                    }
                }
                is WXLoginResult -> {
                    when (result) {
                        is WXLoginResult.Loading -> state.copy(GSLoginViewState.EffectState.ShowLoading)
                        is WXLoginResult.Failure -> {
                            // The cast assumes the error is a GSRuntimeException. Its nested
                            // errorCode goes to errcode, and a null message becomes the fixed
                            // WeChat failure text, tagged with errsrc "weixin".
                            val err = result.error as GSRuntimeException
                            state.copy(
                                GSLoginViewState.EffectState.ShowLoadingError,
                                state.data.copy(
                                    errcode = err.error.errorCode,
                                    errmsg = err.message ?: "微信登录失败",
                                    errsrc = "weixin"
                                )
                            )
                        }
                        is WXLoginResult.Success -> state.copy(GSLoginViewState.EffectState.WXLogin)
                    }
                }
                is QQLoginResult -> {
                    // On success the QQ auth payload is kept in qq_auth, and the QQLogin effect
                    // tells the view to act on it.
                    when (result) {
                        is QQLoginResult.Loading -> state.copy(GSLoginViewState.EffectState.ShowLoading)
                        is QQLoginResult.Success -> state.copy(
                            GSLoginViewState.EffectState.QQLogin,
                            state.data.copy(qq_auth = result.data)
                        )
                        is QQLoginResult.Failure -> {
                            // errcode falls back to -1 when the error is null, is not a
                            // GSRuntimeException, or has a null nested code. For example, a plain
                            // IOException gives errcode -1 and the fixed QQ failure message.
                            state.copy(
                                GSLoginViewState.EffectState.ShowLoadingError,
                                state.data.copy(errcode = result.error?.let { err -> (err as? GSRuntimeException)?.error?.errorCode ?: -1 } ?: -1, errmsg = (result.error as? GSRuntimeException)?.message ?: "QQ登录失败", errsrc = "qq")
                            )
                        }
                    }
                }
                is PhoneLoginResult -> {
                    // Phone login uses the same -1 and fixed-message fallbacks as QQ with errsrc
                    // "phone". Success stores the payload in phone_auth.
                    when (result) {
                        is PhoneLoginResult.Loading -> state.copy(GSLoginViewState.EffectState.ShowLoading)
                        is PhoneLoginResult.Failure -> state.copy(
                            GSLoginViewState.EffectState.ShowLoadingError,
                            state.data.copy(errcode = result.error?.let { err -> (err as? GSRuntimeException)?.error?.errorCode ?: -1 } ?: -1, errmsg = (result.error as? GSRuntimeException)?.message ?: "手机号登录失败", errsrc = "phone")
                        )
                        is PhoneLoginResult.Success -> state.copy(
                            GSLoginViewState.EffectState.PhoneLogin,
                            state.data.copy(phone_auth = result.data)
                        )
                    }
                }
                is GuardStatusResults.PreferencesStateResult -> {
                    // Preference results use the Loading and LoadingError effects rather than
                    // ShowLoading and ShowLoadingError, so the view can tell them apart from login
                    // progress.
                    when (result) {
                        is GuardStatusResults.PreferencesStateResult.InFlight -> state.copy(
                            GSLoginViewState.EffectState.Loading
                        )
                        is GuardStatusResults.PreferencesStateResult.Failure -> state.copy(
                            GSLoginViewState.EffectState.LoadingError,
                            state.data.copy(errmsg = result.error.message)
                        )
                        is GuardStatusResults.PreferencesStateResult.Success -> {
                            with(result) {
                                // Only "key_sg_authority_tip" maps to the Authority effect. Any
                                // other key, such as "key_sg_authority_tip_button" from the
                                // checkbox intents, takes the Authority_Button branch with
                                // buttonStr. In both branches value must be an Int for the cast.
                                if (key == "key_sg_authority_tip") {
                                    state.copy(
                                        GSLoginViewState.EffectState.Authority,
                                        state.data.copy(authority_tip = value as Int)
                                    )
                                } else {
                                    state.copy(
                                        GSLoginViewState.EffectState.Authority_Button,
                                        state.data.copy(
                                            authority_tip_button = value as Int,
                                            button_str = result.buttonStr
                                        )
                                    )
                                }

                            }
                        }
                    }
                }
                is GuardStatusResults.CheckServerResult -> {
                    // loading stays true in all three outcomes. loading_content shows the startup
                    // text while the check is in flight and is cleared on failure or success.
                    // Success copies onoff and info into check_server and server_tip.
                    when (result) {
                        is GuardStatusResults.CheckServerResult.InFlight -> state.copy(
                            GSLoginViewState.EffectState.ShowLoading,
                            state.data.copy(loading = true, loading_content = "太空狼人杀正在启动...")
                        )
                        is GuardStatusResults.CheckServerResult.Failure -> state.copy(
                            GSLoginViewState.EffectState.ShowLoadingError,
                            state.data.copy(errmsg = "启动失败，请稍后再试", loading = true, loading_content = "")
                        )
                        is GuardStatusResults.CheckServerResult.Success -> state.copy(
                            GSLoginViewState.EffectState.CheckServer,
                            state.data.copy(loading = true, loading_content = "", check_server = result.data.onoff, server_tip = result.data.info)
                        )
                    }

                }
                // 其他结果不改变状态
                else -> state
            }
    }

    /**
     * action from intent
     */

    override fun actionFromIntent(intent: MviIntent): MviAction? =
        when (intent) {
            is GSLoginIntent.GetPhoneCode -> PelneFenAction.GetCode(intent.phone, "", GetCodeState.LOGIN)
            is GSLoginIntent.PhoneLogin -> PelneFenAction.LoginByPhoneAction(intent.phone, intent.code)
            is GSLoginIntent.WXLogin -> PelneFenAction.LoginByWXAction
            is GSLoginIntent.QQLogin -> PelneFenAction.LoginByQQAction(intent.activity)
            is GSLoginIntent.CheckAuthorityIntent -> FamilyRequests.AuthorityTipRequest(
                "key_sg_authority_tip",
                0,
                0
            )
            is GSLoginIntent.SaveAuthorityIntent -> FamilyRequests.AuthorityTipRequest(
                "key_sg_authority_tip",
                1,
                1
            )
            is GSLoginIntent.GetBindCode -> PelneFenAction.GetCode(
                intent.phone,
                "",
                GetCodeState.BIND
            )
            is GSLoginIntent.BindPhone -> PelneFenAction.CheckCode(
                intent.phone,
                intent.code,
                CheckCodeState.BIND
            )
            is GSLoginIntent.GetOldPhoneCode -> PelneFenAction.GetCode(
                intent.phone,
                "",
                GetCodeState.BIND_OLD
            )
            is GSLoginIntent.CheckOldPhoneCode -> PelneFenAction.CheckCode(
                intent.phone,
                intent.code,
                CheckCodeState.BIND_OLD
            )
            is GSLoginIntent.GetNewPhoneCode -> PelneFenAction.GetCode(
                intent.phone,
                intent.reqID,
                GetCodeState.BIND_NEW
            )
            is GSLoginIntent.CheckNewPhoneCode -> PelneFenAction.CheckCode(
                intent.phone,
                intent.code,
                CheckCodeState.BIND_NEW
            )
            is GSLoginIntent.RegisterWXLoginState -> PelneFenAction.RegisterLoginByWXStateAction
            is GSLoginIntent.CheckLoginCheckBtnIntent -> FamilyRequests.AuthorityTipRequest(
                "key_sg_authority_tip_button",
                0,
                0
            )
            is GSLoginIntent.SaveLoginCheckBtnIntent -> FamilyRequests.AuthorityTipRequest(
                "key_sg_authority_tip_button",
                1,
                intent.value
            )
            is GSLoginIntent.CheckServerIntent -> FamilyRequests.GetGameState

            else -> null
        }

    /**
     * The state the view model holds before any result reaches the reducer.
     */
    override fun reducerDefault(): GSLoginViewState = GSLoginViewState.initial()

    /**
     * Returns the shared LoginReducer. It keeps no fields, so one instance can serve every
     * LoginViewModel.
     */
    override fun reducer(): BiFunction<GSLoginViewState, MviResult, GSLoginViewState> = Companion.reducer

    companion object {
        /**
         * Alias so reducer() can refer to the singleton through the companion.
         */
        val reducer = LoginReducer
    }
}
