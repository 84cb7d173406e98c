/*
 * Turns each kind of GameAction into a stream of result objects, with one private
 * ObservableTransformer per action class, and registers them all through connections. Every
 * transformer uses switchMap, so a new action of the same class disposes the repository call or
 * subscription started for the one before it. One-shot repository calls are turned into
 * Observables and mapped once. streamItems, observeRefresh and the observe* calls are used as
 * Observables directly and mapped item by item. Most transformers subscribe on io, deliver on
 * mainThread and emit a loading item first. The repository and schedulerProvider are the only
 * state the transformers share.
 */
package com.melvabex.gs.repository.middleware

import app.game.api.GameRepository
import app.gift.action.GameAction
import app.mall.result.GameResults
import com.melvabex.gs.repository.data.game.GameExitInfo
import com.melvabex.gs.repository.middleware.result.TormeRelResult
import com.melvabex.gs.repository.mvi.MviProcessor
import com.melvabex.gs.repository.mvi.SchedulerProvider
import io.reactivex.Observable
import io.reactivex.ObservableTransformer

/**
 * Holds one private ObservableTransformer per TormeRelAction type. Each one passes the action to a
 * TormeRelRepository call and maps the output into the matching TormeRelResult, using the io and
 * mainThread schedulers from the provider. Nothing here is public except connections, so a
 * transformer only takes effect once it is bound there.
 */
class TormeRelProcessor constructor(private val repository: GameRepository,
                                  private val schedulerProvider: SchedulerProvider) {

    /**
     * Emits InitLoaded for the getFeedList response. The explicit type argument on map makes this
     * an InitResults stream rather than one of InitLoaded. With no startWith, nothing is emitted
     * until the call returns.
     */
    private val initSGHomeAction = ObservableTransformer<GameAction.InitGameAction, GameResults.InitResults> { actions ->
            actions.switchMap {
                // subscribeOn runs the getFeedList subscription on io, and observeOn delivers the
                // result on mainThread. The same pair recurs in most transformers below, and a
                // startWith placed after it emits its loading item on the thread that delivered
                // the action.
                repository.getFeedList(it).toObservable()
                        .map<GameResults.InitResults> { data -> GameResults.InitResults.InitLoaded(data) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
            }
        }

    private val updateUserAction = ObservableTransformer<GameAction.UpdateUserInfoAction, TormeRelResult.UpdateUserResult> { actions ->
        actions.switchMap {
            // The getHistory response is wrapped in UpdateUserResult.Success. Unlike most
            // transformers here, no loading item is emitted before it.
            repository.getHistory(it).toObservable()
                    .map { data -> TormeRelResult.UpdateUserResult.Success(data) }
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
        }
    }


    /**
     * The action itself is handed to LoadGameDataMapper along with the page, so the mapper can
     * read request fields. Example sequence: LoadLoading, then the mapped page; or LoadLoading,
     * then LoadFailed.
     */
    private val loadGameDataAction = ObservableTransformer<GameAction.LoadGamesAction, GameResults.LoadResults> { actions ->
            actions.switchMap {
                // Inside onErrorReturn, it is the Throwable, not the action passed to
                // LoadGameDataMapper on the next line. ofType passes on only mapper outputs that
                // are LoadResults and types the stream as LoadResults, so LoadFailed and
                // LoadLoading fit.
                repository.getFeedPage(it).toObservable()
                        .map(LoadGameDataMapper(it))
                        .ofType(GameResults.LoadResults::class.java)
                        .onErrorReturn { GameResults.LoadResults.LoadFailed(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.LoadResults.LoadLoading)
            }
        }

    /**
     * 检查用户是否进入了游戏房间
     */
    private val checkUserEnterGameAction = ObservableTransformer<GameAction.CheckEnterAction, GameResults.ListResults> { actions ->
            actions.switchMap { action ->
                repository.getDetail(action).toObservable()
                        .map<GameResults.ListResults> { GameResults.ListResults.ListLoaded(EnterListInfoMapper.apply(it)) }
                        .onErrorReturn { GameResults.ListResults.ListFailed(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.ListResults.ListLoading)
            }
        }

    /**
     * 监听用户是否加入了游戏房间
     */
    private val getCheckEnterGameAction = ObservableTransformer<GameAction.ObserveCheckEnterAction, GameResults.CheckEnter> { actions ->
            actions.switchMap {
                // No subscribeOn is applied, so streamItems is subscribed on the thread that
                // delivered the action; only delivery is moved to mainThread. Loading comes first,
                // and every later item becomes a CheckEnter.Success.
                repository.streamItems(it)
                        .map<GameResults.CheckEnter> {
                            // uid is turned into a string with toString, while sid, userState and
                            // the two game type fields are copied into Room as they are.
                            GameResults.CheckEnter.Success(GameResults.CheckEnter.Room(it.uid.toString(), it.sid,
                                it.userState, it.userGameType1_9, it.userGameType1_12))
                        }
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.CheckEnter.Loading)
            }
        }

    /**
     * Reached through GetGameHomePageAction in connections. GoGameResult gets the response's exist
     * flag and the whole response, so the receiver can branch on the flag. Sequence:
     * GoGameLoadingResult, then GoGameResult or GoGameFailedResult.
     */
    private val searchGameRoomAction = ObservableTransformer<GameAction.GetGameHomePageAction, GameResults.GameResult> { actions ->
            actions.switchMap {action ->
                repository.getConfig(action).toObservable()
                        .map<GameResults.GameResult> { GameResults.GameResult.GoGameResult(it.exist, it) }
                        .onErrorReturn { GameResults.GameResult.GoGameFailedResult(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.GameResult.GoGameLoadingResult)
            }
        }

    /**
     * Every item from observeRefresh maps to the same RefreshDone, so its content is dropped and
     * only the fact of a refresh reaches downstream.
     */
    private val registerGameAction = ObservableTransformer<GameAction.ObserveRefreshAction, GameResults.RefreshResults> { actions ->
            actions.switchMap {action ->
                repository.observeRefresh(action)
                        .map<GameResults.RefreshResults> { GameResults.RefreshResults.RefreshDone }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
            }
        }

    /**
     * ofType widens the stream of Success items to ExeGameResult so that startWith can put
     * InFlight in front; every Success passes the filter.
     */
    private val exeGameAction = ObservableTransformer<GameAction.RefreshGameAction, TormeRelResult.ExeGameResult> { actions ->
            actions.switchMap {action ->
                repository.refreshGame(action).toObservable()
                        .map {TormeRelResult.ExeGameResult.Success(it)}
                        .ofType(TormeRelResult.ExeGameResult::class.java)
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(TormeRelResult.ExeGameResult.InFlight)
            }
        }

    /**
     * Example: gameStatus true gives CheckGameLoading, then CheckGameLoaded. gameStatus false, or
     * an error from getAccount, gives CheckGameLoading, then CheckGameEmpty.
     */
    private val checkGameStateAction = ObservableTransformer<GameAction.CheckGameStateAction, GameResults.CheckGameResults> { actions ->
            actions.switchMap {action ->
                repository.getAccount(action).toObservable()
                        .map<GameResults.CheckGameResults> {
                            // Only a running game is shown; none or a failed check leaves the tab as it is.
                            if (it.gameStatus) GameResults.CheckGameResults.CheckGameLoaded(it) else GameResults.CheckGameResults.CheckGameEmpty
                        }
                        .onErrorReturn { GameResults.CheckGameResults.CheckGameEmpty }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.CheckGameResults.CheckGameLoading)
            }
        }

    /**
     * Only title and tasks from the getBanner response are copied into Tasks; no other field of
     * the response is passed on.
     */
    private val taskListAction = ObservableTransformer<GameAction.TaskListAction, GameResults.TaskListResult> { actions ->
            actions.switchMap {action ->
                repository.getBanner(action).toObservable()
                        .map<GameResults.TaskListResult> { GameResults.TaskListResult.TaskListSuccess(GameResults.TaskListResult.Tasks(it.title, it.tasks)) }
                        .onErrorReturn { GameResults.TaskListResult.TaskListError(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.TaskListResult.Loading)
            }
        }


    /**
     * RewardRequest goes to getRecommend, whose response is passed whole in TaskLoaded. A failure
     * becomes TaskFailed carrying the Throwable.
     */
    private val taskRewardAction = ObservableTransformer<GameAction.RewardRequest, GameResults.TaskResults> { actions ->
            actions.switchMap {action ->
                repository.getRecommend(action).toObservable()
                        .map<GameResults.TaskResults> { GameResults.TaskResults.TaskLoaded(it) }
                        .onErrorReturn { GameResults.TaskResults.TaskFailed(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.TaskResults.TaskLoading)
            }
        }

    /**
     * SchemeIntentAction goes to getRank, and the response is passed whole in TaskSchemeLoaded
     * after TaskSchemeLoading.
     */
    private val taskSchemeAction = ObservableTransformer<GameAction.SchemeIntentAction, GameResults.TaskSchemeResults> { actions ->
            actions.switchMap {action ->
                repository.getRank(action).toObservable()
                        .map<GameResults.TaskSchemeResults> { GameResults.TaskSchemeResults.TaskSchemeLoaded(it) }
                        .onErrorReturn { GameResults.TaskSchemeResults.TaskSchemeFailed(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.TaskSchemeResults.TaskSchemeLoading)
            }
        }

    /**
     * CreateGameAction goes to getSummary. A response gives CreateGame.Success and a failure gives
     * CreateGame.Error, both after CreateGame.Loading.
     */
    private val createGameRoomAction = ObservableTransformer<GameAction.CreateGameAction, GameResults.CreateGame> { actions ->
            actions.switchMap {action ->
                repository.getSummary(action).toObservable()
                        .map<GameResults.CreateGame> { GameResults.CreateGame.Success(it) }
                        .onErrorReturn { GameResults.CreateGame.Error(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.CreateGame.Loading)
            }
        }

    /**
     * RegisterTaskSchemeMapper is the same object for every action in this stream, so it
     * should carry no per-request state. Like registerGame and registerCreateGame, this repository
     * stream is used without r().
     */
    private val registerTaskSchemeAction = ObservableTransformer<GameAction.ObserveExitGameAction, GameResults.SchemeResult> { actions ->
            actions.switchMap {action ->
                repository.observeExitGame(action)
                        .map(RegisterTaskSchemeMapper)
                        .ofType(GameResults.SchemeResult::class.java)
                        .onErrorReturn { GameResults.SchemeResult.SchemeFailed(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.SchemeResult.SchemeLoading)
            }
        }

    /**
     * Each item pushed by observeCreateGamePush becomes a RegisterCreate.Success, all after a
     * single Loading. An error is turned into one RegisterCreate.Error item, after which the
     * stream completes, because onErrorReturn ends the source.
     */
    private val registerCreateGameAction = ObservableTransformer<GameAction.ObserveCreateGamePushAction, GameResults.RegisterCreate> { actions ->
            actions.switchMap {action ->
                repository.observeCreateGamePush(action)
                        .map<GameResults.RegisterCreate> { GameResults.RegisterCreate.Success(it) }
                        .onErrorReturn { GameResults.RegisterCreate.Error(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.RegisterCreate.Loading)
            }
        }

    /**
     * One getStatus response yields two items in this order: GameHomeSuccess with the page, then
     * CreateCheckIn.Success built from its gameRecord and gameStatus. The full sequence is
     * Misc.Loading, GameHomeSuccess, CreateCheckIn.Success, or else Misc.Loading, Misc.Error. The
     * output type is the base GameResults so these result families can share one stream.
     */
    private val gameHomePageAction = ObservableTransformer<GameAction.GameHomePageAction, GameResults> { actions ->
            actions.switchMap {action ->
                repository.getStatus(action).toObservable()
                        .flatMap {
                            // The lobby and the create screens each read the page under their own result.
                            Observable.just<GameResults>(GameResults.GameHomeResult.GameHomeSuccess(it),
                                GameResults.CreateCheckIn.Success(GameResults.CreateCheckIn.CheckIn(it.gameRecord, it.gameStatus)))
                        }
                        .onErrorReturn { GameResults.Misc.Error(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.Misc.Loading)
            }
        }

    /**
     * Uses the same Misc.Loading and Misc.Error as gameHomePageAction, so those two items alone do
     * not show which of the two requests they belong to.
     */
    private val gameHomePageListAction = ObservableTransformer<GameAction.GameHomePageListAction, GameResults> { actions ->
            actions.switchMap {action ->
                repository.getGameHomePageList(action).toObservable()
                        .map<GameResults> { GameResults.GameListResult.GameListSuccess(it) }
                        .onErrorReturn { GameResults.Misc.Error(it) }
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.mainThread())
                        .startWith(GameResults.Misc.Loading)
            }
        }

    //设置开黑匹配类型
    private val setGameMatchAction = ObservableTransformer<GameAction.GameEveryDayDataAction, TormeRelResult.GameMatchGroupDayDataResult> { actions ->
        actions.switchMap {action ->
            repository.setGameEveryDayData(action).toObservable()
                    .map{TormeRelResult.GameMatchGroupDayDataResult.Success(it)}
                    .ofType(TormeRelResult.GameMatchGroupDayDataResult::class.java)
                    .onErrorReturn {TormeRelResult.GameMatchGroupDayDataResult.Failure(it)}
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(TormeRelResult.GameMatchGroupDayDataResult.InFlight)
        }
    }

    //获取开黑每日数据
    private val getGameEveryDayDataAction = ObservableTransformer<GameAction.GetGameEveryDayDataAction, GameResults.GameEveryDayResult> { actions ->
        actions.switchMap {action ->
            repository.getGameEveryDayData(action).toObservable()
                    .map(GameEveryDayDataMapper(action))
                    .ofType(GameResults.GameEveryDayResult::class.java)
                    .onErrorReturn {GameResults.GameEveryDayResult.Failure(it)}
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(GameResults.GameEveryDayResult.InFlight)
        }
    }

    //设置开黑每日数据不再提示
    private val setGameEveryDayDataNoMoreTipsAction = ObservableTransformer<GameAction.SetGameEveryDayDataNoMoreTipsAction, TormeRelResult.SetGameEveryDayDataNoMoreTipsResult> { actions ->
        actions.switchMap {action ->
            repository.setGameEveryDayDataNoMoreTips(action).toObservable()
                    .map{TormeRelResult.SetGameEveryDayDataNoMoreTipsResult.Success(it)}
                    .ofType(TormeRelResult.SetGameEveryDayDataNoMoreTipsResult::class.java)
                    .onErrorReturn {TormeRelResult.SetGameEveryDayDataNoMoreTipsResult.Failure(it)}
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .startWith(TormeRelResult.SetGameEveryDayDataNoMoreTipsResult.InFlight)
        }
    }

    /**
     * The action is not used, since observeExitGameRoom takes no argument; each exit item becomes
     * RegisterExitGameRoomResult.Success. No subscribeOn is set, so the subscription starts on the
     * thread that delivered the action.
     */
    private val registerExitGameAction = ObservableTransformer<GameAction.RegisterExitGameAction, TormeRelResult.RegisterExitGameRoomResult> { actions ->
        actions.switchMap {action ->
            repository.observeExitGameRoom()
                    .map { TormeRelResult.RegisterExitGameRoomResult.Success(it) }
                    .ofType(TormeRelResult.RegisterExitGameRoomResult::class.java)
                    .observeOn(schedulerProvider.mainThread())
        }
    }

    /** The main screen's game exits (it opens again the game of a room the user did not own). */
    private val observeNewGameAction = ObservableTransformer<GameAction.ObserveNewGameAction, GameResults.GameExitResult> { actions ->
        actions.switchMap {
            // Calls the same observeExitGameRoom as registerExitGameAction, but keeps only roomId
            // and isRoomOwner, wrapped in a GameExitInfo. The two transformers subscribe to it
            // separately.
            repository.observeExitGameRoom()
                    .map<GameResults.GameExitResult> { GameResults.GameExitResult.Success(GameExitInfo(it.roomId, it.isRoomOwner)) }
                    .observeOn(schedulerProvider.mainThread())
        }
    }

    /**
     * Binds each TormeRelAction subtype to exactly one transformer. The transformers above are
     * private and have no other caller in this class, so one left out of this list is never used.
     * The class passed on each line must be the input type of the transformer beside it.
     */
    fun connections(connectionsBuilder: MviProcessor.ConnectionsBuilder) {
        // Transformer names do not always follow the action names, so go by the class on each line
        // when tracing which repository call an action reaches.
        connectionsBuilder.connect(GameAction.InitGameAction::class.java, initSGHomeAction)
        connectionsBuilder.connect(GameAction.UpdateUserInfoAction::class.java, updateUserAction)
        connectionsBuilder.connect(GameAction.LoadGamesAction::class.java, loadGameDataAction)
        connectionsBuilder.connect(GameAction.CheckEnterAction::class.java, checkUserEnterGameAction)
        connectionsBuilder.connect(GameAction.ObserveCheckEnterAction::class.java, getCheckEnterGameAction)
        // GetGameHomePageAction goes to searchGameRoomAction, which calls getConfig. It does not
        // go to gameHomePageAction, which is bound to GameHomePageAction further down.
        connectionsBuilder.connect(GameAction.GetGameHomePageAction::class.java, searchGameRoomAction)
        // ObserveRefreshAction is served by registerGameAction, and RefreshGameAction on the next
        // line by exeGameAction.
        connectionsBuilder.connect(GameAction.ObserveRefreshAction::class.java, registerGameAction)
        connectionsBuilder.connect(GameAction.RefreshGameAction::class.java, exeGameAction)
        connectionsBuilder.connect(GameAction.CheckGameStateAction::class.java, checkGameStateAction)
        connectionsBuilder.connect(GameAction.TaskListAction::class.java, taskListAction)
        connectionsBuilder.connect(GameAction.RewardRequest::class.java, taskRewardAction)
        connectionsBuilder.connect(GameAction.SchemeIntentAction::class.java, taskSchemeAction)
        connectionsBuilder.connect(GameAction.CreateGameAction::class.java, createGameRoomAction)
        // ObserveExitGameAction goes to registerTaskSchemeAction, which calls observeExitGame and
        // yields SchemeResult. RegisterExitGameAction and ObserveNewGameAction below use
        // observeExitGameRoom instead.
        connectionsBuilder.connect(GameAction.ObserveExitGameAction::class.java, registerTaskSchemeAction)
        connectionsBuilder.connect(GameAction.ObserveCreateGamePushAction::class.java, registerCreateGameAction)
        // GameHomePageAction and GameHomePageListAction on the next line both produce plain
        // GameResults and share Misc.Loading and Misc.Error.
        connectionsBuilder.connect(GameAction.GameHomePageAction::class.java, gameHomePageAction)
        connectionsBuilder.connect(GameAction.GameHomePageListAction::class.java, gameHomePageListAction)
        // GameEveryDayDataAction is handled by setGameMatchAction, which calls
        // repository.setGameEveryDayData and yields GameMatchGroupDayDataResult. The read side is
        // GetGameEveryDayDataAction on the next line, so renaming either action class means
        // updating this pairing by hand.
        connectionsBuilder.connect(GameAction.GameEveryDayDataAction::class.java, setGameMatchAction)
        // The read side hands the action to GameEveryDayDataMapper and yields
        // GameResults.GameEveryDayResult, not a TormeRelResult like the two set calls around it.
        connectionsBuilder.connect(GameAction.GetGameEveryDayDataAction::class.java, getGameEveryDayDataAction)
        // The no-more-tips setting goes to setGameEveryDayDataNoMoreTips and yields
        // SetGameEveryDayDataNoMoreTipsResult: InFlight first, then Success or Failure.
        connectionsBuilder.connect(GameAction.SetGameEveryDayDataNoMoreTipsAction::class.java, setGameEveryDayDataNoMoreTipsAction)
        // RegisterExitGameAction and ObserveNewGameAction on the next line both end up on
        // observeExitGameRoom, so dispatching both starts two subscriptions to it.
        connectionsBuilder.connect(GameAction.RegisterExitGameAction::class.java, registerExitGameAction)
        connectionsBuilder.connect(GameAction.ObserveNewGameAction::class.java, observeNewGameAction)
    }
}
