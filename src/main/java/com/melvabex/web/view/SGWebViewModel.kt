/*
 * Maps the web screen's intents to actions and folds each result into SGWebViewState through one
 * reducer kept in the companion object. Every in-flight result sets Loading. Each outcome sets one
 * effect and changes only the data fields that effect reads, leaving the others as earlier results
 * set them. A failure with no message gets a fixed fallback text.
 */
package com.melvabex.web.view

import app.gift.action.GSWebAction
import app.mall.result.GSWebResult
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.web.SGWebIntent
import com.melvabex.web.SGWebViewState
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import io.reactivex.functions.BiFunction
import org.json.JSONObject

/**
 * The web page's view model: the page's URL is resolved through the web data sources (local
 * preload, asset or remote), and the page's data requests (JsLoadData) go to the server; each
 * result becomes the effect SGWebViewFragment carries out.
 */
class SGWebViewModel : MviBaseViewModel<SGWebViewState>() {

    /**
     * An intent with no branch here throws NotImplementedError, so each new SGWebIntent needs a
     * mapping.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        // For a recharge, missing optional values get defaults: is_gift_bag becomes false, and
        // activity_id and gift_bag_id become 0.
        return when (intent) {
            is SGWebIntent.LoadUrlIntent -> GSWebAction.GetWebUrlAction(intent.url, intent.loadType)
            is SGWebIntent.LoadWebDataIntent -> GSWebAction.LoadWebDataAction(intent.json)
            is SGWebIntent.CheckLocalWebIntent -> GSWebAction.CheckWebZipAction
            is SGWebIntent.WebGoldReChargeIntent -> GSWebAction.RechargeOrderAction(intent.level_id, intent.manner,
                intent.is_gift_bag ?: false, intent.activity_id ?: 0L, intent.gift_bag_id ?: 0L,
                intent.succeedCallback, intent.failedCallback)
            else -> throw NotImplementedError()
        }
    }

    /**
     * This returns the shared companion reducer rather than building a new one on each call.
     */
    override fun reducer(): BiFunction<SGWebViewState, MviResult, SGWebViewState> = reducer

    override fun reducerDefault(): SGWebViewState = SGWebViewState()

    companion object {
        // Because data is copied, a Success after a Failure still carries the old errorMsg, and
        // only effectState tells which field is current; results of any other type leave the state
        // as it is.
        val reducer = BiFunction<SGWebViewState, MviResult, SGWebViewState> { state, result ->
            when (result) {
                is GSWebResult.GetWebUrlResult.InFlight,
                is GSWebResult.LoadWebDataResult.InFlight,
                is GSWebResult.RechargeOrderResult.InFlight,
                is GSWebResult.CheckWebZipResult.InFlight ->
                    state.copy(effectState = SGWebViewState.EffectState.Loading)
                is GSWebResult.GetWebUrlResult.Success ->
                    state.copy(effectState = SGWebViewState.EffectState.LoadUrl, data = state.data.copy(url = result.data))
                is GSWebResult.GetWebUrlResult.Failure ->
                    state.copy(effectState = SGWebViewState.EffectState.ShowLoadingError,
                        data = state.data.copy(errorMsg = result.error.message ?: "页面加载失败"))
                is GSWebResult.LoadWebDataResult.Success ->
                    state.copy(effectState = SGWebViewState.EffectState.LoadWebData, data = state.data.copy(webData = result.data))
                is GSWebResult.LoadWebDataResult.Failure -> {
                    // the page still gets an answer, in the error form the remote source uses
                    val error = JSONObject().put("dm_error", -1).put("error_msg", result.error.message ?: "接口处理异常")
                    // Example: a failure with message timeout gives leaderBoardData
                    // {"dm_error":-1,"error_msg":"timeout"}, though the key order may differ.
                    state.copy(effectState = SGWebViewState.EffectState.LeaderBoardError,
                        data = state.data.copy(leaderBoardData = error.toString()))
                }
                // with the package the address is resolved to its unpacked file, else it loads as given
                is GSWebResult.CheckWebZipResult.Success ->
                    state.copy(effectState = SGWebViewState.EffectState.CheckWebZipFile, data = state.data.copy(needLoadUrl = result.needLoadUrl))
                is GSWebResult.CheckWebZipResult.Failure ->
                    state.copy(effectState = SGWebViewState.EffectState.CheckWebZipFile, data = state.data.copy(needLoadUrl = false))
                is GSWebResult.RechargeOrderResult.Success ->
                    state.copy(effectState = SGWebViewState.EffectState.Rechargeorder, data = state.data.copy(wechatOrder = result.order,
                        succeedCallback = result.succeedCallback, failedCallback = result.failedCallback))
                is GSWebResult.RechargeOrderResult.Failure ->
                    state.copy(effectState = SGWebViewState.EffectState.ShowLoadingError,
                        data = state.data.copy(errorMsg = result.error.message ?: "下单失败"))
                else -> state
            }
        }
    }
}
