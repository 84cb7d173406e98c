/*
 * Maps screen intents to game actions and folds game results into the create-room view state.
 * actionFromIntent turns each TormeRelIntent into a GameAction, and several intents share one
 * action so either set of names reaches the same request. reducerDefault supplies the starting
 * state and reducer() hands back the single stateless GameCreateReducer, which for each MviResult
 * returns either the incoming state unchanged or a state built with withEffect, copying result
 * data into content on success.
 */
package app.game.create

import app.game.model.GameHomePage
import app.gift.action.GameAction
import app.mall.result.GameResults
import app.track.TormeRelIntent
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.sggamecomponent.view.create.TormeRelCreateViewState as VS
import com.melvabex.sggamecomponent.view.create.TormeRelCreateViewState.EffectState
import io.reactivex.functions.BiFunction

class GameCreateRoomViewModel : MviBaseViewModel<VS>() {

    /**
     * An intent not listed here throws NotImplementedError, so every intent sent to this view
     * model must have a branch; Init, InitIntent and ObserveCreateGamePush all end up as
     * ObserveCreateGamePushAction.
     */
    override fun actionFromIntent(intent: MviIntent): GameAction {
        return when (intent) {
            is TormeRelIntent.ObserveCreateGamePush -> {
                GameAction.ObserveCreateGamePushAction
            }
            is TormeRelIntent.GameHomePageIntent -> {
                // pageId goes through as is, while CreateCheckIn, GameTypeIntent and Load reach
                // the same action through toLong() on their gameType or gameId.
                GameAction.GameHomePageAction(intent.pageId)
            }
            is TormeRelIntent.RefreshGame -> {
                GameAction.RefreshGameAction
            }
            is TormeRelIntent.CreateGame -> {
                GameAction.CreateGameAction(intent.roomName, intent.mode, intent.playerCount, intent.options)
            }
            is TormeRelIntent.ObserveCheckEnter -> {
                GameAction.ObserveCheckEnterAction
            }
            // The type screens' names for the same requests.
            is TormeRelIntent.Init, is TormeRelIntent.InitIntent -> GameAction.ObserveCreateGamePushAction
            is TormeRelIntent.Resume -> GameAction.ObserveCheckEnterAction
            is TormeRelIntent.CreateRoom -> GameAction.CreateGameAction(intent.roomName, intent.mode, intent.playerCount, intent.options)
            is TormeRelIntent.CreateCheckIn -> GameAction.GameHomePageAction(intent.gameType.toLong())
            is TormeRelIntent.GameTypeIntent -> GameAction.GameHomePageAction(intent.gameType.toLong())
            is TormeRelIntent.Load -> GameAction.GameHomePageAction(intent.gameId.toLong())
            else -> throw NotImplementedError()
        }
    }

    /**
     * Initial state used before any result has been reduced.
     */
    override fun reducerDefault(): VS {
        return VS.initial()
    }

    override fun reducer(): BiFunction<VS, MviResult, VS> {
        return reducer
    }

    /**
     * Kept as one shared object with no fields, so the same instance can serve every call.
     */
    object GameCreateReducer : BiFunction<VS, MviResult, VS> {
        override fun apply(vs: VS, result: MviResult): VS {
            return when (result) {
                is GameResults.CreateGame -> {
                    when (result) {
                        is GameResults.CreateGame.Loading -> {
                            // Loading only sets the effect and passes no new content.
                            vs.withEffect(EffectState.ShowLoading)
                        }
                        is GameResults.CreateGame.Success -> {
                            // copy keeps every other content field and replaces only roomInfo with
                            // the created room payload.
                            val content = vs.content.copy(roomInfo = result.payload)
                            vs.withEffect(EffectState.CreateGameRoom, content)
                        }
                        is GameResults.CreateGame.Error -> {
                            // The message comes from the error object and can be null, which is
                            // stored as it is.
                            val content = vs.content.copy(errorMessage = result.error.message)
                            vs.withEffect(EffectState.ShowLoadingError, content)
                        }
                    }
                }

                is GameResults.RegisterCreate -> {
                    // Only a successful registration raises an effect; Loading and Error return
                    // the state untouched.
                    when (result) {
                        is GameResults.RegisterCreate.Loading,
                        is GameResults.RegisterCreate.Error -> vs
                        is GameResults.RegisterCreate.Success -> {
                            vs.withEffect(EffectState.RegisterCreateGame)
                        }
                    }
                }

                is GameResults.CreateCheckIn -> {
                    when (result) {
                        is GameResults.CreateCheckIn.Success -> {
                            // The home page is rebuilt from the payload's record and status; any
                            // other CreateCheckIn result returns vs.
                            val homePage = GameHomePage(result.payload.record, result.payload.status)
                            val content = vs.content.copy(homePage = homePage)
                            vs.withEffect(EffectState.CreateCheckIn, content)
                        }
                        else -> vs
                    }
                }

                is GameResults.CheckEnter -> {
                    when(result){
                        is GameResults.CheckEnter.Success -> {
                            // Five payload fields are copied into content together, so the
                            // CheckGameRoom effect always sees one consistent room.
                            val content = vs.content.copy(
                                roomId = result.payload.roomId,
                                roomName = result.payload.roomName,
                                flagA = result.payload.flagA,
                                flagB = result.payload.flagB,
                                flagC = result.payload.flagC
                            )
                            vs.withEffect(
                                EffectState.CheckGameRoom,
                                content
                            )
                        }
                        is GameResults.CheckEnter.Error,
                        is GameResults.CheckEnter.Loading -> vs
                    }
                }

                is GameResults.Misc -> when (result) {
                    is GameResults.Misc.Loading -> {
                        // Misc loading and error results never change the state.
                        vs
                    }
                    is GameResults.Misc.Error -> {
                        vs
                    }
                }

                else -> {
                    // Any other result type clears to withEffect() with no arguments, unlike the
                    // branches above that return vs.
                    vs.withEffect()
                }
            }
        }
    }

    companion object {
        /**
         * Holds the one reducer instance that reducer() returns.
         */
        private val reducer = GameCreateReducer
    }

}
