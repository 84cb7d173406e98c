/*
 * Defines the result values of this module's MVI flow as one sealed hierarchy under
 * TormeRelResult, which implements MviResult. Each nested sealed class groups the outcomes of one
 * operation: an InFlight singleton for work in progress, a Success data class carrying the
 * payload, and a Failure data class carrying the Throwable. Several groups leave out one of these
 * three cases. Code that matches on a group therefore handles only the cases that group declares,
 * and the data classes compare by the values of their fields.
 */
package com.melvabex.gs.repository.middleware.result

import app.game.model.CheckGame2
import app.game.model.CreateGamePush
import app.game.model.CreateGameRoom
import app.game.model.GameCheckEnter
import app.game.model.GameEnter
import app.game.model.GameEvent
import app.game.model.GameExitNotify
import app.game.model.GameHomePage
import app.game.model.ReceiveReward
import app.game.model.SearchRoom2
import app.game.model.TaskExecution
import app.game.model.TaskList
import app.voice.mic.FleetRequest
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import com.melvabex.gs.repository.mvi.MviResult

/**
 * All result types are nested in this sealed class, so a `when` over TormeRelResult can be
 * exhaustive without an `else` branch. Adding a subtype forces every such `when` to handle it.
 */
sealed class TormeRelResult : MviResult {

    //---------------------------------------------------------------------------------------------
    // 初始化主页逻辑处理
    //---------------------------------------------------------------------------------------------

    sealed class InitSGHomeResult : TormeRelResult() {
        /**
         * This group has only a Success case, so the initial home load has no in-progress or error
         * result of its own. The ArrayList stored here is the same reference passed to the
         * constructor, so later changes to that list show through this result and its equality.
         */
        data class Success(val data: ArrayList<GameEvent>) : InitSGHomeResult()
    }

    /**
     * Reports a single GameEvent.GameItemDetail header; the group has InFlight and Success but no
     * Failure case.
     */
    sealed class UpdateUserResult : TormeRelResult() {
        object InFlight : UpdateUserResult()

        data class Success(val header : GameEvent.GameItemDetail) : UpdateUserResult()
    }

    //---------------------------------------------------------------------------------------------
    // 加载游戏主页逻辑处理
    //---------------------------------------------------------------------------------------------

    sealed class LoadGameHomeDataResult : TormeRelResult() {
        /**
         * Because InFlight is an object, it is one shared instance and every emission of it equals
         * every other; the same holds for each InFlight below.
         */
        object InFlight : LoadGameHomeDataResult()

        /**
         * page takes part in equals, so a Success for page 1 and one for page 2 that hold the same
         * list are still unequal, which lets the two loads be told apart.
         */
        data class Success(val data: ArrayList<GameEvent>, val page: Int)
            : LoadGameHomeDataResult()

        data class Failure(val error: Throwable) : LoadGameHomeDataResult()
    }

    //---------------------------------------------------------------------------------------------
    // 判断进入游戏的状态
    //---------------------------------------------------------------------------------------------

    sealed class CheckUserEnterGameResult : TormeRelResult() {
        object InFlight : CheckUserEnterGameResult()

        data class Success(val data: GameEnter) : CheckUserEnterGameResult()

        data class Failure(val error: Throwable) : CheckUserEnterGameResult()
    }

    /**
     * Has the same three cases as CheckUserEnterGameResult, but Success carries a GameCheckEnter
     * instead of a GameEnter.
     */
    sealed class GetCheckEnterGameResult : TormeRelResult() {
        object InFlight : GetCheckEnterGameResult()

        data class Success(val data: GameCheckEnter) : GetCheckEnterGameResult()

        data class Failure(val error: Throwable) : GetCheckEnterGameResult()
    }

    //---------------------------------------------------------------------------------------------
    // 查询游戏房间
    //---------------------------------------------------------------------------------------------

    sealed class SearchGameRoomResult : TormeRelResult() {
        object InFlight : SearchGameRoomResult()

        data class Success(val data: SearchRoom2) : SearchGameRoomResult()

        data class Failure(val error: Throwable) : SearchGameRoomResult()
    }

    //---------------------------------------------------------------------------------------------
    // 注册游戏
    //---------------------------------------------------------------------------------------------

    sealed class RegisterGameResult : TormeRelResult() {
        object InFlight : RegisterGameResult()

        /**
         * Success carries a bare Int, and there is no Failure case, so this group cannot express
         * an error.
         */
        data class Success(val data: Int) : RegisterGameResult()
    }

    /**
     * There is no InFlight case here: only the outcome is reported, either a GameExitNotify or a
     * Throwable.
     */
    sealed class RegisterExitGameRoomResult : TormeRelResult() {
        data class Success(val data: GameExitNotify) : RegisterExitGameRoomResult()

        data class Failure(val error: Throwable) : RegisterExitGameRoomResult()
    }

    //---------------------------------------------------------------------------------------------
    // 创建游戏房间
    //---------------------------------------------------------------------------------------------

    sealed class RegisterCreateGameRoomResult : TormeRelResult() {
        object InFlight : RegisterCreateGameRoomResult()

        data class Success(val data: CreateGamePush) : RegisterCreateGameRoomResult()

        data class Failure(val error: Throwable) : RegisterCreateGameRoomResult()
    }

    //---------------------------------------------------------------------------------------------
    // 游戏执行状态
    //---------------------------------------------------------------------------------------------

    sealed class ExeGameResult : TormeRelResult() {
        object InFlight : ExeGameResult()

        /**
         * As in RegisterGameResult, success is a plain Int and the group has no Failure case.
         */
        data class Success(val data: Int) : ExeGameResult()
    }

    sealed class CheckGameStateResult : TormeRelResult() {
        object InFlight : CheckGameStateResult()

        data class Success(val data: CheckGame2) : CheckGameStateResult()

        data class Failure(val error: Throwable) : CheckGameStateResult()
    }

    //---------------------------------------------------------------------------------------------
    // 获取用户任务列表
    //---------------------------------------------------------------------------------------------

    sealed class GetTaskListResult : TormeRelResult() {
        object InFlight : GetTaskListResult()

        data class Success(val data: TaskList) : GetTaskListResult()

        data class Failure(val error: Throwable) : GetTaskListResult()
    }

    sealed class GetTaskRewardResult : TormeRelResult() {
        object InFlight : GetTaskRewardResult()

        data class Success(val data: ReceiveReward) : GetTaskRewardResult()

        data class Failure(val error: Throwable) : GetTaskRewardResult()
    }

    sealed class GetTaskSchemeResult : TormeRelResult() {
        object InFlight : GetTaskSchemeResult()

        data class Success(val data: TaskExecution) : GetTaskSchemeResult()

        data class Failure(val error: Throwable) : GetTaskSchemeResult()
    }

    /**
     * Its Success payload is a TaskExecution, the same type GetTaskSchemeResult uses, so the two
     * are told apart by their group type rather than by the payload.
     */
    sealed class RegisterTaskSchemeResult : TormeRelResult() {
        object InFlight : RegisterTaskSchemeResult()

        data class Success(val data: TaskExecution) : RegisterTaskSchemeResult()

        data class Failure(val error: Throwable) : RegisterTaskSchemeResult()
    }

    //---------------------------------------------------------------------------------------------
    // 游戏创建房间
    //---------------------------------------------------------------------------------------------

    sealed class CreateGameRoomResult : TormeRelResult() {
        object InFlight : CreateGameRoomResult()

        /**
         * The CreateGameRoom payload here differs from the CreateGamePush carried by
         * RegisterCreateGameRoomResult, so the two room-creation groups carry different model
         * types.
         */
        data class Success(val data: CreateGameRoom) : CreateGameRoomResult()

        data class Failure(val error: Throwable) : CreateGameRoomResult()
    }

    //---------------------------------------------------------------------------------------------
    // 游戏主页的数据更新
    //---------------------------------------------------------------------------------------------

    sealed class GameHomePageResult : TormeRelResult() {
        object InFlight : GameHomePageResult()

        data class Success(val data: GameHomePage) : GameHomePageResult()

        data class Failure(val error: Throwable) : GameHomePageResult()
    }

    /**
     * Carries RepGameHomePageList from the API source package, while GameHomePageResult above
     * carries the model type GameHomePage.
     */
    sealed class GameHomePageListResult : TormeRelResult() {
        object InFlight : GameHomePageListResult()

        data class Success(val data : RepGameHomePageList) : GameHomePageListResult()

        data class Failure(val error: Throwable) : GameHomePageListResult()
    }

    sealed class GameMatchGroupDayDataResult : TormeRelResult() {
        object InFlight : GameMatchGroupDayDataResult()

        /**
         * Success holds only a Boolean flag.
         */
        data class Success(val data : Boolean) : GameMatchGroupDayDataResult()

        data class Failure(val error: Throwable) : GameMatchGroupDayDataResult()
    }


    sealed class GetGameMatchGroupDayDataResult : TormeRelResult() {
        object InFlight : GetGameMatchGroupDayDataResult()

        /**
         * random has no default, so every constructor call must supply it. Because random is part
         * of equals, two results that agree on data, themeUrl, type and request but differ in
         * random, say 1L and 2L, compare unequal. type and request default to null when omitted.
         */
        data class Success(val data : Boolean, val themeUrl : String = "",
                           val random: Long,
                           val type : GSVoiceAction.GameFleetCard ?= null,
                           val request: FleetRequest? = null) : GetGameMatchGroupDayDataResult()

        data class Failure(val error: Throwable) : GetGameMatchGroupDayDataResult()
    }

    /**
     * Has the same shape as GameMatchGroupDayDataResult: InFlight, a Boolean Success and a
     * Failure.
     */
    sealed class SetGameEveryDayDataNoMoreTipsResult : TormeRelResult() {
        object InFlight : SetGameEveryDayDataNoMoreTipsResult()

        data class Success(val data : Boolean) : SetGameEveryDayDataNoMoreTipsResult()

        data class Failure(val error: Throwable) : SetGameEveryDayDataNoMoreTipsResult()
    }
}
