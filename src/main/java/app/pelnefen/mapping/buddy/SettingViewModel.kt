/*
 * Turns profile, buddy and blacklist intents into repository actions, and folds the results of
 * those actions back into a PelneFenViewState. Each override hands the base view model one piece:
 * the intent-to-action mapping, the reducer, or the starting state. The reducer holds no fields,
 * and one instance is shared through the companion objects. Each handled result yields a copy of
 * the old state, with effectState naming the one-off effect the view should show and only the
 * affected data fields replaced.
 */
package app.pelnefen.mapping.buddy

import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import app.mall.result.ActionResults
import app.tracking.PelneFenIntent
import com.melvabex.gs.repository.middleware.action.PelneFenAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gsusercomponent.view.PelneFenViewState
import io.reactivex.functions.BiFunction

class SettingViewModel : MviBaseViewModel<PelneFenViewState>() {

    /**
     * Every SettingViewModel returns the same Reducer object. This works because apply reads only
     * its arguments and keeps nothing between calls.
     */
    override fun reducer(): BiFunction<PelneFenViewState, MviResult, PelneFenViewState> = Companion.reducer

    /**
     * Only the four listed intent types are mapped. Any other intent throws NotImplementedError,
     * so callers must not send one here. ProfileNameIntent builds a BuddyAction with an empty
     * string and 0 as its last two arguments.
     */
    override fun actionFromIntent(intent: MviIntent): PelneFenAction =
            when (intent) {
                is PelneFenIntent.ProfileIntent -> PelneFenAction.ProfileAction(intent.userId)

                is PelneFenIntent.ProfileNameIntent -> PelneFenAction.BuddyAction(intent.userId, "", 0)
                // 1 adds the user to the blacklist, 0 removes them
                is PelneFenIntent.BlacklistIntent -> PelneFenAction.BlacklistAction(intent.userId, 1)
                is PelneFenIntent.UnblacklistIntent -> PelneFenAction.BlacklistAction(intent.userId, 0)
                else -> throw NotImplementedError()
            }

    /**
     * The reducer starts from this state before any result arrives.
     */
    override fun reducerDefault(): PelneFenViewState {
        return PelneFenViewState.initialState()
    }

    private class Reducer : BiFunction<PelneFenViewState, MviResult, PelneFenViewState> {

        override fun apply(oldState: PelneFenViewState, result: MviResult): PelneFenViewState {
            // Every handled branch reassigns newState, so it stays oldState only if no branch
            // runs.
            var newState=oldState
            when (result) {
                is ActionResults.ProfileResults -> {
                    newState = when (result) {
                        is ActionResults.ProfileResults.ProfileLoadedResult -> {
                            // Both buddy and blocker are taken from the loaded profile, so a
                            // reload replaces any earlier blacklist or buddy change held in state.
                            val blacklist = result.profile.blocker
                            // Setting effectState to NONE clears any effect left over from an
                            // earlier result.
                            oldState.copy(effectState = PelneFenViewState.EffectState.NONE, data = oldState.data.copy(buddy = result.profile.buddy, blocker = blacklist))

                        }
                        is ActionResults.ProfileResults.ProfileLoadingResult -> {
                            // Loading and failed profile results return the old state object
                            // unchanged, so neither a loading nor an error effect is shown for
                            // profile loads.
                            oldState
                        }
                        is ActionResults.ProfileResults.ProfileLoadFailedResult -> {
                            oldState
                        }
                    }
                }

                is ActionResults.BlacklistResults -> {
                    newState = when (result) {
                        is ActionResults.BlacklistResults.BlacklistLoadingResult -> {
                            // Only the effect changes here; data, including blocker, keeps its
                            // previous values until the change result arrives.
                            oldState.copy(
                                    effectState = PelneFenViewState.EffectState.ShowLoading
                            )
                        }
                        is ActionResults.BlacklistResults.BlacklistChangedResult -> {
                            // Only type 1 counts as added. For example, type 1 gives blocker true
                            // with the first tip, while type 0 or any other value gives blocker
                            // false with the second tip.
                            val text = if (result.type == 1) "已加入黑名单" else "移出黑名单"
                            oldState.copy(
                                    effectState = PelneFenViewState.EffectState.Black,
                                    data = oldState.data.copy(blocker = result.type == 1, snackTip = text)
                            )
                        }
                        is ActionResults.BlacklistResults.BlacklistFailedResult -> {
                            // The failure's message becomes loadingErrorMessage, which goes with
                            // the ShowLoadingError effect.
                            oldState.copy(
                                    effectState = PelneFenViewState.EffectState.ShowLoadingError,
                                    data = oldState.data.copy(loadingErrorMessage = result.error.message)
                            )
                        }
                    }
                }

                is ActionResults.GoResults -> {
                    newState =when(result){
                        is ActionResults.GoResults.GoImResult->{
                            // buddy becomes true only when relation equals 1. snackTip is set to
                            // the same fixed text whatever the relation value is.
                            oldState.copy(
                                    effectState = PelneFenViewState.EffectState.Buddy,
                                    data = oldState.data.copy(buddy = result.relation == 1, snackTip = "已删除该好友")
                            )
                        }
                        is ActionResults.GoResults.GoImLoadingResult->{
                            oldState.copy(
                                    effectState = PelneFenViewState.EffectState.ShowLoading
                            )
                        }
                        is ActionResults.GoResults.GoImFailedResult->{
                           oldState.copy(
                                   effectState = PelneFenViewState.EffectState.ShowLoadingError,
                                   data = oldState.data.copy(loadingErrorMessage = result.error.message)
                           )
                        }
                    }
                }

                else -> {
                    // A result of any other type produces a new state object that holds the same
                    // values as the old one.
                    newState = oldState.copy()
                }
            }

            return newState
        }
        companion object {
            /**
             * Built once when the companion object is initialised, then reused by every view
             * model.
             */
            val instance = SettingViewModel.Reducer()
        }
    }

    companion object {
        private val reducer = Reducer.instance
    }
}
