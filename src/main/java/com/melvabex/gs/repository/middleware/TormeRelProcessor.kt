package com.melvabex.gs.repository.middleware

import com.melvabex.gs.repository.data.game.source.TormeRelRepository
import com.melvabex.gs.repository.middleware.action.TormeRelAction
import com.melvabex.gs.repository.middleware.result.TormeRelResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.MviSchedulerProvider
import io.reactivex.ObservableTransformer

/**
 * Holds one private ObservableTransformer per TormeRelAction type. Each one passes the action to a
 * TormeRelRepository call and maps the output into the matching TormeRelResult, using the io and
 * mainThread schedulers from the provider. Nothing here is public except connections, so a
 * transformer only takes effect once it is bound there.
 */
class TormeRelProcessor constructor(private val repository: TormeRelRepository,
                                  private val schedulerProvider: MviSchedulerProvider) {

    /**
     * initSGHome and updateUser build only Success values. There is no Failure or Loading result
     * for these two actions, unlike most others in this class.
     */
    private val initSGHomeAction = ObservableTransformer<TormeRelAction.InitSGHomeAction, TormeRelResult.InitSGHomeResult> { actions ->
            actions.p {
                // The action object itself is the repository argument, so any request parameters
                // travel inside the action.
                repository.initSGHome(it).r()
                        .v { data -> TormeRelResult.InitSGHomeResult.Success(data) }
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
            }
        }

    private val updateUserAction = ObservableTransformer<TormeRelAction.UpdateUserAction, TormeRelResult.UpdateUserResult> { actions ->
        actions.p {
            repository.updateUser(it).r()
                    .v { data -> TormeRelResult.UpdateUserResult.Success(data) }
                    .c(schedulerProvider.io())
                    .a(schedulerProvider.mainThread())
        }
    }


    private val loadGameDataAction = ObservableTransformer<TormeRelAction.LoadGameHomeDataAction, TormeRelResult.LoadGameHomeDataResult> { actions ->
            actions.p {
                // LoadGameDataMapper is built per action, so the mapping can read fields of the
                // request that produced the data. This chain can yield Success through the mapper,
                // Failure and Loading.
                repository.loadGameHomeData(it).r()
                        .v(LoadGameDataMapper(it))
                        .a(TormeRelResult.LoadGameHomeDataResult::class.java)
                        .x { TormeRelResult.LoadGameHomeDataResult.Failure(it) }
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.LoadGameHomeDataResult.Loading)
            }
        }

    /**
     * 检查用户是否进入了游戏房间
     */
    private val checkUserEnterGameAction = ObservableTransformer<TormeRelAction.CheckUserEnterGameAction, TormeRelResult.CheckUserEnterGameResult> { actions ->
            actions.p { action ->
                repository.checkUserEnterGame(action).r()
                        .v {TormeRelResult.CheckUserEnterGameResult.Success(it)}
                        .a(TormeRelResult.CheckUserEnterGameResult::class.java)
                        .x { TormeRelResult.CheckUserEnterGameResult.Failure(it) }
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.CheckUserEnterGameResult.Loading)
            }
        }

    /**
     * 监听用户是否加入了游戏房间
     */
    private val getCheckEnterGameAction = ObservableTransformer<TormeRelAction.GetCheckEnterGameAction, TormeRelResult.GetCheckEnterGameResult> { actions ->
            actions.p {
                // getCheckEnterGame is used without the r() step and without an io() scheduler.
                // Only mainThread() and a Loading value are applied, and the only result built
                // from the data is Success, with no Failure.
                repository.getCheckEnterGame(it)
                        .v {TormeRelResult.GetCheckEnterGameResult.Success(it)}
                        .a(TormeRelResult.GetCheckEnterGameResult::class.java)
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.GetCheckEnterGameResult.Loading)
            }
        }

    private val searchGameRoomAction = ObservableTransformer<TormeRelAction.SearchGameRoomAction, TormeRelResult.SearchGameRoomResult> { actions ->
            actions.p {action ->
                repository.searchGameRoom(action).r()
                        .v {TormeRelResult.SearchGameRoomResult.Success(it) }
                        .a(TormeRelResult.SearchGameRoomResult::class.java)
                        .x {TormeRelResult.SearchGameRoomResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.SearchGameRoomResult.Loading)
            }
        }

    /**
     * registerGame is used without r(), unlike the request-style calls, and builds Success and
     * Loading values but no Failure.
     */
    private val registerGameAction = ObservableTransformer<TormeRelAction.RegisterGameAction, TormeRelResult.RegisterGameResult> { actions ->
            actions.p {action ->
                repository.registerGame(action)
                        .v {TormeRelResult.RegisterGameResult.Success(it)}
                        .a(TormeRelResult.RegisterGameResult::class.java)
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.RegisterGameResult.Loading)
            }
        }

    /**
     * exeGame builds Success and Loading values but has no Failure result, so its result type
     * carries no error case from this chain.
     */
    private val exeGameAction = ObservableTransformer<TormeRelAction.ExeGameAction, TormeRelResult.ExeGameResult> { actions ->
            actions.p {action ->
                repository.exeGame(action).r()
                        .v {TormeRelResult.ExeGameResult.Success(it)}
                        .a(TormeRelResult.ExeGameResult::class.java)
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.ExeGameResult.Loading)
            }
        }

    private val checkGameStateAction = ObservableTransformer<TormeRelAction.CheckGameStateAction, TormeRelResult.CheckGameStateResult> { actions ->
            actions.p {action ->
                repository.checkGameState(action).r()
                        .v {TormeRelResult.CheckGameStateResult.Success(it)}
                        .a(TormeRelResult.CheckGameStateResult::class.java)
                        .x {TormeRelResult.CheckGameStateResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.CheckGameStateResult.Loading)
            }
        }

    private val taskListAction = ObservableTransformer<TormeRelAction.TaskListAction, TormeRelResult.GetTaskListResult> { actions ->
            actions.p {action ->
                repository.getTaskList(action).r()
                        .v {TormeRelResult.GetTaskListResult.Success(it)}
                        .a(TormeRelResult.GetTaskListResult::class.java)
                        .x {TormeRelResult.GetTaskListResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.GetTaskListResult.Loading)
            }
        }


    private val taskRewardAction = ObservableTransformer<TormeRelAction.TaskRewardAction, TormeRelResult.GetTaskRewardResult> { actions ->
            actions.p {action ->
                repository.getTaskReward(action).r()
                        .v {TormeRelResult.GetTaskRewardResult.Success(it)}
                        .a(TormeRelResult.GetTaskRewardResult::class.java)
                        .x {TormeRelResult.GetTaskRewardResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.GetTaskRewardResult.Loading)
            }
        }

    private val taskSchemeAction = ObservableTransformer<TormeRelAction.TaskSchemeAction, TormeRelResult.GetTaskSchemeResult> { actions ->
            actions.p {action ->
                repository.getTaskScheme(action).r()
                        .v {TormeRelResult.GetTaskSchemeResult.Success(it)}
                        .a(TormeRelResult.GetTaskSchemeResult::class.java)
                        .x {TormeRelResult.GetTaskSchemeResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.GetTaskSchemeResult.Loading)
            }
        }

    private val createGameRoomAction = ObservableTransformer<TormeRelAction.CreateGameRoomAction, TormeRelResult.CreateGameRoomResult> { actions ->
            actions.p {action ->
                repository.createGameRoom(action).r()
                        .v { TormeRelResult.CreateGameRoomResult.Success(it) }
                        .a(TormeRelResult.CreateGameRoomResult::class.java)
                        .x { TormeRelResult.CreateGameRoomResult.Failure(it) }
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.CreateGameRoomResult.Loading)
            }
        }

    /**
     * RegisterTaskSchemeMapper.instance is the same object for every action in this stream, so it
     * should carry no per-request state. Like registerGame and registerCreateGame, this repository
     * stream is used without r().
     */
    private val registerTaskSchemeAction = ObservableTransformer<TormeRelAction.RegisterTaskSchemeAction, TormeRelResult.RegisterTaskSchemeResult> { actions ->
            actions.p {action ->
                repository.registerTaskScheme(action)
                        .v(RegisterTaskSchemeMapper.instance)
                        .a(TormeRelResult.RegisterTaskSchemeResult::class.java)
                        .x { TormeRelResult.RegisterTaskSchemeResult.Failure(it) }
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.RegisterTaskSchemeResult.Loading)
            }
        }

    /**
     * registerCreateGame, like the other register calls, is used without r(), while still building
     * Success, Failure and Loading results.
     */
    private val registerCreateGameAction = ObservableTransformer<TormeRelAction.RegisterCreateGameAction, TormeRelResult.RegisterCreateGameRoomResult> { actions ->
            actions.p {action ->
                repository.registerCreateGame(action)
                        .v{TormeRelResult.RegisterCreateGameRoomResult.Success(it)}
                        .a(TormeRelResult.RegisterCreateGameRoomResult::class.java)
                        .x {TormeRelResult.RegisterCreateGameRoomResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.RegisterCreateGameRoomResult.Loading)
            }
        }

    private val gameHomePageAction = ObservableTransformer<TormeRelAction.GameHomePageAction, TormeRelResult.GameHomePageResult> { actions ->
            actions.p {action ->
                repository.getGameHomePage(action).r()
                        .v {TormeRelResult.GameHomePageResult.Success(it)}
                        .a(TormeRelResult.GameHomePageResult::class.java)
                        .x {TormeRelResult.GameHomePageResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.GameHomePageResult.Loading)
            }
        }

    private val gameHomePageListAction = ObservableTransformer<TormeRelAction.GameHomePageListAction, TormeRelResult.GameHomePageListResult> { actions ->
            actions.p {action ->
                repository.getGameHomePageList(action).r()
                        .v {TormeRelResult.GameHomePageListResult.Success(it)}
                        .a(TormeRelResult.GameHomePageListResult::class.java)
                        .x {TormeRelResult.GameHomePageListResult.Failure(it)}
                        .c(schedulerProvider.io())
                        .a(schedulerProvider.mainThread())
                        .k(TormeRelResult.GameHomePageListResult.Loading)
            }
        }

    //设置开黑匹配类型
    private val setGameMatchAction = ObservableTransformer<TormeRelAction.GameEveryDayDataAction, TormeRelResult.GameMatchGroupDayDataResult> { actions ->
        actions.p {action ->
            repository.setGameMatch(action).r()
                    .v{TormeRelResult.GameMatchGroupDayDataResult.Success(it)}
                    .a(TormeRelResult.GameMatchGroupDayDataResult::class.java)
                    .x {TormeRelResult.GameMatchGroupDayDataResult.Failure(it)}
                    .c(schedulerProvider.io())
                    .a(schedulerProvider.mainThread())
                    .k(TormeRelResult.GameMatchGroupDayDataResult.Loading)
        }
    }

    //获取开黑每日数据
    private val getGameEveryDayDataAction = ObservableTransformer<TormeRelAction.GetGameEveryDayDataAction, TormeRelResult.GetGameMatchGroupDayDataResult> { actions ->
        actions.p {action ->
            repository.getGameEveryDayData(action).r()
                    .v(GameEveryDayDataMapper(action))
                    .a(TormeRelResult.GetGameMatchGroupDayDataResult::class.java)
                    .x {TormeRelResult.GetGameMatchGroupDayDataResult.Failure(it)}
                    .c(schedulerProvider.io())
                    .a(schedulerProvider.mainThread())
                    .k(TormeRelResult.GetGameMatchGroupDayDataResult.Loading)
        }
    }

    //设置开黑每日数据不再提示
    private val setGameEveryDayDataNoMoreTipsAction = ObservableTransformer<TormeRelAction.SetGameEveryDayDataNoMoreTipsAction, TormeRelResult.SetGameEveryDayDataNoMoreTipsResult> { actions ->
        actions.p {action ->
            repository.setGameEveryDayDataNoMoreTips(action).r()
                    .v{TormeRelResult.SetGameEveryDayDataNoMoreTipsResult.Success(it)}
                    .a(TormeRelResult.SetGameEveryDayDataNoMoreTipsResult::class.java)
                    .x {TormeRelResult.SetGameEveryDayDataNoMoreTipsResult.Failure(it)}
                    .c(schedulerProvider.io())
                    .a(schedulerProvider.mainThread())
                    .k(TormeRelResult.SetGameEveryDayDataNoMoreTipsResult.Loading)
        }
    }

    /**
     * registerExitGame takes no argument, so every RegisterExitGameAction starts the same
     * repository call whatever it contains. Only Success values are built here, with no Failure or
     * Loading result for this action.
     */
    private val registerExitGameAction = ObservableTransformer<TormeRelAction.RegisterExitGameAction, TormeRelResult.RegisterExitGameRoomResult> { actions ->
        actions.p {action ->
            repository.registerExitGame()
                    .v { TormeRelResult.RegisterExitGameRoomResult.Success(it) }
                    .a(TormeRelResult.RegisterExitGameRoomResult::class.java)
                    .a(schedulerProvider.mainThread())
        }
    }

    /**
     * Binds each TormeRelAction subtype to exactly one transformer. The transformers above are
     * private and have no other caller in this class, so one left out of this list is never used.
     * The class passed on each line must be the input type of the transformer beside it.
     */
    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {
        connectionsBuilder.connect(TormeRelAction.InitSGHomeAction::class.java, initSGHomeAction)
        connectionsBuilder.connect(TormeRelAction.UpdateUserAction::class.java, updateUserAction)
        connectionsBuilder.connect(TormeRelAction.LoadGameHomeDataAction::class.java, loadGameDataAction)
        connectionsBuilder.connect(TormeRelAction.CheckUserEnterGameAction::class.java, checkUserEnterGameAction)
        connectionsBuilder.connect(TormeRelAction.GetCheckEnterGameAction::class.java, getCheckEnterGameAction)
        connectionsBuilder.connect(TormeRelAction.SearchGameRoomAction::class.java, searchGameRoomAction)
        connectionsBuilder.connect(TormeRelAction.RegisterGameAction::class.java, registerGameAction)
        connectionsBuilder.connect(TormeRelAction.ExeGameAction::class.java, exeGameAction)
        connectionsBuilder.connect(TormeRelAction.CheckGameStateAction::class.java, checkGameStateAction)
        connectionsBuilder.connect(TormeRelAction.TaskListAction::class.java, taskListAction)
        connectionsBuilder.connect(TormeRelAction.TaskRewardAction::class.java, taskRewardAction)
        connectionsBuilder.connect(TormeRelAction.TaskSchemeAction::class.java, taskSchemeAction)
        connectionsBuilder.connect(TormeRelAction.CreateGameRoomAction::class.java, createGameRoomAction)
        connectionsBuilder.connect(TormeRelAction.RegisterTaskSchemeAction::class.java, registerTaskSchemeAction)
        connectionsBuilder.connect(TormeRelAction.RegisterCreateGameAction::class.java, registerCreateGameAction)
        connectionsBuilder.connect(TormeRelAction.GameHomePageAction::class.java, gameHomePageAction)
        connectionsBuilder.connect(TormeRelAction.GameHomePageListAction::class.java, gameHomePageListAction)
        // GameEveryDayDataAction is handled by setGameMatchAction, which calls
        // repository.setGameMatch and yields GameMatchGroupDayDataResult. The read side is
        // GetGameEveryDayDataAction on the next line, so renaming either action class means
        // updating this pairing by hand.
        connectionsBuilder.connect(TormeRelAction.GameEveryDayDataAction::class.java, setGameMatchAction)
        // Like loadGameDataAction, this chain uses a mapper built from the action
        // (GameEveryDayDataMapper), so the result can depend on the request as well as on the
        // returned data.
        connectionsBuilder.connect(TormeRelAction.GetGameEveryDayDataAction::class.java, getGameEveryDayDataAction)
        connectionsBuilder.connect(TormeRelAction.SetGameEveryDayDataNoMoreTipsAction::class.java, setGameEveryDayDataNoMoreTipsAction)
        connectionsBuilder.connect(TormeRelAction.RegisterExitGameAction::class.java, registerExitGameAction)
    }
}
