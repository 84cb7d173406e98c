/*
 * Turns mall intents into actions and folds each incoming result into a GSMallViewState through
 * one shared reducer. actionFromIntent copies each supported intent's fields into its matching
 * action. reducer() and reducerDefault() supply the fold function and its starting state. Each
 * result family has InFlight, Failure and Success variants. The reducer maps each variant to an
 * effect state and, where it has data, to a cloned viewData holding the error message or the new
 * payload.
 */
package app.mall.viewmodel

import app.gift.action.GSMallAction as MallAction
import app.mall.result.GSMallResult
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.mall.intent.GSMallIntent as MallIntent
import com.melvabex.gsshoppingmallcomponent.view.GSMallViewState
import io.reactivex.functions.BiFunction

class GSShoppingMallViewModel : MviBaseViewModel<GSMallViewState>() {

    companion object {
        /**
         * StateReducer is a stateless object, so every view model shares this single instance
         * through the field.
         */
        val reducer = StateReducer
    }

    /**
     * Each supported intent yields exactly one action. Any intent type without a branch here
     * throws, so a new intent needs its own case.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction {
        return when (intent) {
            is MallIntent.Load -> {
                MallAction.GetShoppingMallAction(intent.tabType)
            }

            is MallIntent.BuyGoodsIntent -> {
                // Arguments are passed by position, so their order must match the BuyGoodsAction
                // parameter order.
                MallAction.BuyGoodsAction(intent.id, intent.type, intent.priceType, intent.price, intent.timeout,intent.tipState, intent.goodsCover,intent.endBgColor)
            }
            is MallIntent.LoadWishWellIntent -> {
               // GetWishWellAction is used without a constructor call, so it is a single object
               // that carries no data from the intent.
               MallAction.GetWishWellAction
            }

            is MallIntent.GoodEquipAndRemoveIntent -> {
                MallAction.GoodEquipAndRemoveAction(intent.id, intent.propsId, intent.action,intent.num)
            }
            is MallIntent.SendRingIntent->{
                MallAction.SendRingAction(intent.goodsId,intent.propsId,intent.sender,intent.recipient,intent.num)
            }
            is MallIntent.InitMallRecommend->{
                MallAction.InitRecommendAction(intent.source)
            }
            else -> {
                // Unknown intents fail loudly here, while unknown results are silently ignored by
                // the reducer.
                throw NotImplementedError()
            }
        }
    }

    override fun reducer(): BiFunction<GSMallViewState, MviResult, GSMallViewState> {
        return reducer
    }

    /**
     * The fold starts from a fresh Default state, so nothing survives from any earlier view model
     * instance.
     */
    override fun reducerDefault(): GSMallViewState {
        return GSMallViewState.Default()
    }

    /**
     * Each branch returns either previousState itself or the result of previousState.reduceState
     * with a new effect and, optionally, a viewData clone. Fields not named in a clone call keep
     * their previous values.
     */
    object StateReducer : BiFunction<GSMallViewState, MviResult, GSMallViewState> {
        override fun apply(previousState: GSMallViewState, result: MviResult): GSMallViewState {
            return when (result) {
                is GSMallResult.InitRecommendResult -> {
                    when (result) {
                        is GSMallResult.InitRecommendResult.InFlight -> {
                            // Recommendation InFlight and Failure leave the state untouched, so no
                            // loading or error effect appears for it. Only Success changes state,
                            // setting Initial with the new data.
                            previousState

                        }
                        is GSMallResult.InitRecommendResult.Failure -> {
                                previousState
                            }

                        is GSMallResult.InitRecommendResult.Success -> {
                            previousState.reduceState(GSMallViewState.EffectState.Initial,previousState.viewData.clone(data = result.data))
                        }

                    }
                }
                is GSMallResult.GetShoppingMallResult -> {
                    when (result) {
                        is GSMallResult.GetShoppingMallResult.InFlight -> {
                            // Page-level loads (mall and wish well) use Loading, LoadingError and
                            // NONE. Buy, dress and send use ShowLoading and ShowLoadingError, then
                            // an effect of their own on success.
                            previousState.reduceState(GSMallViewState.EffectState.Loading)
                        }
                        is GSMallResult.GetShoppingMallResult.Failure -> {
                            // Only errorMsg changes, so the mall data from an earlier successful
                            // load stays in viewData.
                            previousState.reduceState(GSMallViewState.EffectState.LoadingError,previousState.viewData.clone(errorMsg = result.error.message))
                        }

                        is GSMallResult.GetShoppingMallResult.Success -> {
                            // Success replaces mallData and resets the effect to NONE, leaving
                            // buy, dress and send data as they were.
                            previousState.reduceState(GSMallViewState.EffectState.NONE,previousState.viewData.clone(mallData = result.data))
                        }

                    }
                }

                is GSMallResult.BuyGoodsResult -> {
                    when (result) {
                        is GSMallResult.BuyGoodsResult.InFlight -> {
                           previousState.reduceState(GSMallViewState.EffectState.ShowLoading)
                        }
                        is GSMallResult.BuyGoodsResult.Failure -> {
                            previousState.reduceState(GSMallViewState.EffectState.ShowLoadingError,previousState.viewData.clone(errorMsg = result.error.message))
                        }

                        is GSMallResult.BuyGoodsResult.Success -> {
                            // The mall data takes over the tip state of the purchase; without mall data it stays null
                            previousState.reduceState(GSMallViewState.EffectState.BuyGoods,previousState.viewData.clone(buyGoodsData = result.data,mallData = previousState.viewData.mallData?.copy(buyTipState = result.data.buyTipState)))
                        }

                    }
                }



                is GSMallResult.DressAndRemoveResult -> {
                    when (result) {
                        is GSMallResult.DressAndRemoveResult.InFlight -> {
                            previousState.reduceState(GSMallViewState.EffectState.ShowLoading)
                        }
                        is GSMallResult.DressAndRemoveResult.Failure -> {
                            previousState.reduceState(GSMallViewState.EffectState.ShowLoadingError,previousState.viewData.clone(errorMsg = result.error.message))
                        }

                        is GSMallResult.DressAndRemoveResult.Success -> {
                            // A dress or remove success stores its payload and sets the Dress
                            // effect. Unlike buying, it leaves mallData unchanged.
                            previousState.reduceState(GSMallViewState.EffectState.Dress,previousState.viewData.clone(goodDressAndRemoveDataBean = result.data))
                        }

                    }
                }

                is GSMallResult.SendRingResult->{
                    when (result){
                        is  GSMallResult.SendRingResult.InFlight->{
                            previousState.reduceState(GSMallViewState.EffectState.ShowLoading)
                        }
                        is  GSMallResult.SendRingResult.Failure->{
                            previousState.reduceState(GSMallViewState.EffectState.ShowLoadingError,previousState.viewData.clone(errorMsg = result.error.message))
                        }
                        is GSMallResult.SendRingResult.Success->{
                            // A send success stores sendRingData and sets the Send effect. Earlier
                            // error messages remain in viewData because errorMsg is not cleared.
                            previousState.reduceState(GSMallViewState.EffectState.Send,previousState.viewData.clone(sendRingData = result.data))
                        }
                    }
                }

                is GSMallResult.GetWishWellResult->{
                    when (result){
                        is  GSMallResult.GetWishWellResult.InFlight->{
                            previousState.reduceState(GSMallViewState.EffectState.Loading)
                        }
                        is  GSMallResult.GetWishWellResult.Failure->{
                            previousState.reduceState(GSMallViewState.EffectState.LoadingError,previousState.viewData.clone(errorMsg = result.error.message))
                        }
                        is GSMallResult.GetWishWellResult.Success->{
                            // A wish well success reuses the page-level NONE effect, matching the
                            // mall load, and replaces only wishWellData.
                            previousState.reduceState(GSMallViewState.EffectState.NONE,previousState.viewData.clone(wishWellData = result.data))
                        }
                    }
                }

                else -> {
                    // Any other result returns the same state object, so unrelated results cause
                    // no state change.
                    previousState
                }
            }
        }
    }

}
