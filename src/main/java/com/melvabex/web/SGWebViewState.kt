/*
 * Holds the web screen's state as one immutable value: the reducer copies it with a new effect and
 * changed data fields, and the fragment acts on effectState using the fields of data that effect
 * needs.
 */
package com.melvabex.web

import com.melvabex.gs.repository.mvi.MviViewState
import com.melvabex.gs.repository.source.api.WechatOrderModel

/**
 * What SGWebViewFragment renders: the last effect to carry out and the data it needs.
 */
data class SGWebViewState(
    val effectState: EffectState = EffectState.Idle,
    val data: Data = Data()
) : MviViewState {

    enum class EffectState {
        Idle,
        Loading,
        LoadUrl,
        LoadingError,
        ShowLoadingError,
        LoadWebData,
        LeaderBoardError,
        CheckWebZipFile,
        Rechargeorder
    }

    /**
     * Each change copies the previous data, so fields not touched by an effect keep their earlier
     * values.
     */
    data class Data(
        val url: String = "",
        val webData: String = "",
        val leaderBoardData: String = "",
        val errorMsg: String = "",
        val needLoadUrl: Boolean = false,
        val wechatOrder: WechatOrderModel? = null,
        val succeedCallback: String? = null,
        val failedCallback: String? = null
    )
}
