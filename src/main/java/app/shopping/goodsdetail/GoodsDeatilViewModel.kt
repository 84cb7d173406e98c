/*
 * Maps the goods-detail dialog's intents to mall actions and reduces their results into a
 * GoodsDeatilViewState. Equip/remove intents and send-ring intents each become one action, and
 * their fields are copied in the same order. The companion reducer handles the Success, Failure
 * and InFlight results of each of the two operations. The success branches build a brand-new
 * DetailData, while the failure branches copy the existing one. Any other result leaves the state
 * untouched.
 */
package app.shopping.goodsdetail

import app.gift.action.GSMallAction as MallAction
import app.mall.result.GSMallResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.mall.intent.GSMallIntent.GoodEquipAndRemoveIntent
import app.mall.intent.GSMallIntent.SendRingIntent
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsshoppingmallcomponent.view.dialogfragment.GoodsDeatilViewState
import io.reactivex.functions.BiFunction

/**
 * @des 商品详情窗口ViewModel
 */
class GoodsDeatilViewModel :MviBaseViewModel<GoodsDeatilViewState>() {
    companion object {
        /**
         * Both operations share the ShowLoading and ShowLoadingError effects, so the effect alone
         * does not reveal which request is loading or has failed. Only the success effects differ:
         * SUCCESS for equip/remove and Send for sending.
         */
        val reducer = BiFunction<GoodsDeatilViewState, MviResult, GoodsDeatilViewState> { state, result ->
            when (result) {
                is GSMallResult.DressAndRemoveResult -> {
                    when (result) {
                        is GSMallResult.DressAndRemoveResult.Success -> {
                            // A fresh DetailData is built with only dressRemove set, so earlier
                            // fields such as sendData or errorMsg fall back to the constructor's
                            // defaults instead of being carried over.
                            state.copy(
                                GoodsDeatilViewState.EffectState.SUCCESS,
                                GoodsDeatilViewState.DetailData(
                                    dressRemove = result.data
                                )
                            )
                        }
                        is GSMallResult.DressAndRemoveResult.Failure -> {
                            // Unlike the success branch, this copies the current data, so any
                            // earlier dressRemove or sendData is kept and only errorMsg is
                            // replaced.
                            state.copy(
                                GoodsDeatilViewState.EffectState.ShowLoadingError,
                                state.data.copy(
                                    errorMsg = result.error.message
                                )
                            )
                        }
                        is GSMallResult.DressAndRemoveResult.InFlight -> {
                            // Only the effect changes; the data from the previous result stays as
                            // it is.
                            state.copy(GoodsDeatilViewState.EffectState.ShowLoading)
                        }
                    }
                }
               is GSMallResult.SendRingResult ->{
                   when (result) {
                       is GSMallResult.SendRingResult.Success -> {
                           // As with equip/remove, the data is rebuilt from scratch, here holding
                           // only sendData. Any dressRemove from an earlier result is dropped.
                           state.copy(
                               GoodsDeatilViewState.EffectState.Send,
                               GoodsDeatilViewState.DetailData(
                                   sendData = result.data
                               )
                           )

                       }
                       is GSMallResult.SendRingResult.Failure -> {
                           // This uses the same error effect as the equip/remove failure, and it
                           // likewise keeps the existing data apart from errorMsg.
                           state.copy(
                               GoodsDeatilViewState.EffectState.ShowLoadingError,
                               state.data.copy(
                                   errorMsg = result.error.message
                               )
                           )
                       }
                       is GSMallResult.SendRingResult.InFlight -> {
                           state.copy(GoodsDeatilViewState.EffectState.ShowLoading)
                       }
                   }
               }
                else -> {state}
            }
        }
    }

    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is GoodEquipAndRemoveIntent -> {
                // The intent's id, propsId, action and num are passed through positionally, in
                // that order.
                MallAction.GoodEquipAndRemoveAction(intent.id, intent.propsId, intent.action,intent.num)
            }
            is SendRingIntent -> {
                // goodsId, propsId, sender, recipient and num are passed through positionally, in
                // that order.
                MallAction.SendRingAction(intent.goodsId,intent.propsId,intent.sender,intent.recipient,intent.num)
            }
            else -> {
                null
            }
        }
    }

    override fun reducer(): BiFunction<GoodsDeatilViewState, MviResult, GoodsDeatilViewState> {
        return Companion.reducer
    }

    override fun reducerDefault(): GoodsDeatilViewState {
        return GoodsDeatilViewState.initialState()
    }
}
