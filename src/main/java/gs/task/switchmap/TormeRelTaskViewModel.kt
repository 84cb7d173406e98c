/*
 * Maps task-screen intents to game actions and folds game results into a TormeRelTaskViewState.
 * actionFromIntent turns each supported intent into a GameAction. The companion reducer, returned
 * by reducer(), combines the previous state with one result at a time. It picks an EffectState
 * and, where needed, fresh TaskData for each result family.
 */
package gs.task.switchmap

import app.gift.action.GameAction
import app.mall.result.GameResults
import app.track.RewardIntent
import app.track.SchemeIntent
import app.track.TaskListIntent
import com.melvabex.gs.repository.data.game.Task
import com.melvabex.gs.repository.mvi.MviAction
import com.melvabex.gs.repository.mvi.MviBaseViewModel
import com.melvabex.gs.repository.mvi.MviIntent
import com.melvabex.gs.repository.mvi.MviResult
import com.melvabex.sggamecomponent.view.task.TormeRelTaskViewState
import io.reactivex.functions.BiFunction
import kotlin.NotImplementedError

class TormeRelTaskViewModel : MviBaseViewModel<TormeRelTaskViewState>() {
    /**
     * The default state is whatever TormeRelTaskViewState.initial() builds.
     */
    override fun reducerDefault(): TormeRelTaskViewState  = TormeRelTaskViewState.initial()

    /**
     * Returns the single reducer held in the companion object, so every instance shares the same
     * BiFunction.
     */
    override fun reducer() = TormeRelTaskViewModel.reducer

    /**
     * Only TaskListIntent, RewardIntent and SchemeIntent are mapped; any other intent throws
     * NotImplementedError instead of returning null.
     */
    override fun actionFromIntent(intent: MviIntent): MviAction? {
        return when (intent) {
            is TaskListIntent -> {
                // Only the game id is carried over to request the task list.
                GameAction.TaskListAction(intent.gameId)
            }
            is RewardIntent -> {
                // Arguments go in the order task id, game id, reward type.
                GameAction.RewardRequest(
                        intent.taskId,
                        intent.gameId,
                        intent.rewardType
                )
            }
            is SchemeIntent -> {
                GameAction.SchemeIntentAction(
                        intent.scheme
                )
            }
            else -> {
                throw NotImplementedError()
            }
        }
    }

    companion object {
        /**
         * A pure function of previous state and result. Each of the three result families picks an
         * EffectState and may replace the task data. Unmatched subtypes inside a family give an
         * unchanged copy, and results outside the families return the same instance.
         */
        val reducer = BiFunction<TormeRelTaskViewState, MviResult, TormeRelTaskViewState> { state, result ->
            when (result) {
                is GameResults.TaskListResult -> {
                    when (result) {
                        is GameResults.TaskListResult.TaskListSuccess -> {
                            // A null data field in the response is stored as an empty string,
                            // while datas is passed through as it is.
                            state.copy(TormeRelTaskViewState.EffectState.DataList,
                                    TormeRelTaskViewState.TaskData(
                                            data = result.response.data ?: "",
                                            datas = result.response.datas
                                    )
                            )
                        }

                        is GameResults.TaskListResult.TaskListError -> {
                            // Unlike the success branch, no new TaskData is passed, so the error
                            // case sets only the effect state.
                            state.copy(TormeRelTaskViewState.EffectState.DataError)
                        }

                        else -> {
                            state.copy()
                        }

                    }

                }

                is GameResults.TaskSchemeResults -> {
                    when (result) {
                        is GameResults.TaskSchemeResults.TaskSchemeLoaded -> {
                            // Example: a loaded message whose task equals Task.NONE yields
                            // EffectState.Scheme, and any other task yields Finish. In both cases
                            // the new TaskData holds only the scheme, and its other fields keep
                            // their constructor defaults.
                            state.copy(if (result.message.task.equals(Task.NONE)) TormeRelTaskViewState.EffectState.Scheme else TormeRelTaskViewState.EffectState.Finish, TormeRelTaskViewState.TaskData(
                                    scheme = result.message.scheme
                            ))
                        }

                        else -> {
                            state.copy()
                        }

                    }
                }


                is GameResults.TaskResults -> {
                    when (result) {
                        is GameResults.TaskResults.TaskLoaded -> {
                            // A loaded reward switches to ReciveReward, and the new TaskData holds
                            // only rewardMessage.
                            state.copy(TormeRelTaskViewState.EffectState.ReciveReward, TormeRelTaskViewState.TaskData(
                                    message = result.rewardMessage
                            ))
                        }

                        else -> {
                            state.copy()
                        }

                    }
                }


                else -> {
                    // Unrelated results return the very same state object rather than a copy.
                    state
                }


            }
        }
    }
}
