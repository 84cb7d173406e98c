package com.melvabex.gslogincomponent.view

import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.gs.repository.source.api.BindPhone
import com.melvabex.gs.repository.source.api.QQLogin
import com.melvabex.gs.repository.source.api.WXLogin
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo

/**
 * What the login screens show and do next: [effectState] names the last result the view reacts
 * to, [data] holds what the results brought so far (LoginViewModel's reducer writes it).
 */
data class GSLoginViewState(
    val effectState: EffectState,
    val data: ViewData = ViewData()
) : MviViewState {

    /** The code screen reads the same data as params. */
    val params: ViewData get() = data

    enum class EffectState {
        NONE,
        Loading,
        LoadingError,
        ShowLoading,
        ShowLoadingError,
        GetCode,
        BindPhone,
        WXLoginState,
        WXLogin,
        QQLogin,
        PhoneLogin,
        Authority,
        Authority_Button,
        CheckServer
    }

    /**
     * The fields under the reducer's names; the screens read some of them under other names
     * (below).
     */
    data class ViewData(
        val errmsg: String? = null,
        val errcode: Int = 0,
        val errsrc: String = "",
        val bind_result: BindPhone? = null,
        val bind_state: WXLogin? = null,
        val qq_auth: QQLogin? = null,
        val phone_auth: PelneFenInfo? = null,
        val authority_tip: Int? = null,
        val authority_tip_button: Int? = null,
        val button_str: String = "",
        val loading: Boolean = false,
        val loading_content: String = "",
        val check_server: Int = 1,
        val server_tip: String = ""
    ) {
        val errorMessage: String? get() = errmsg
        val message: String? get() = errmsg
        val errorCode: Int get() = errcode
        val code: Int get() = errcode
        val bizType: Int get() = errcode
        val loginType: String get() = errsrc
        val type: String get() = errsrc
        val userInfo: PelneFenInfo? get() = phone_auth
        val qqLogin: QQLogin? get() = qq_auth
        val wxLogin: WXLogin? get() = bind_state
        val authority: Int? get() = authority_tip
        val authorityType: Int? get() = authority_tip
        val distributeType: Int? get() = authority_tip
        val checkBtnState: Int? get() = authority_tip_button
        val loadingText: String get() = loading_content
        val needCheckServer: Boolean get() = loading
        val serverState: Int get() = check_server
        val jumpUrl: String get() = server_tip
    }

    companion object {
        fun initial() = GSLoginViewState(EffectState.NONE)
    }
}
