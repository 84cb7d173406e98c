/*
 * Implements GameApi by forwarding each call to either a local or a remote source of the same
 * interface, and adds side effects to some successful results. A successful detail load records
 * the balance in defaultMoney, and later history loads use it to replace money values below 1, so
 * that correction depends on a detail call having succeeded first. Detail, rank and summary
 * results are also pushed into subjects, which the observe methods hand out so other code can
 * react. The refresh subject is fed only by refreshGame.
 */
package app.game.api

import app.game.model.CheckGame2
import app.game.model.CreateGamePush
import app.game.model.CreateGameRoom
import app.game.model.GameCheckEnter
import app.game.model.GameEnter
import app.game.model.GameEvent
import app.game.model.GameExitNotify
import app.game.model.GameHomePage
import app.game.model.GameInvitationResponse
import app.game.model.ReceiveReward
import app.game.model.SearchRoom2
import app.game.model.TaskExecution
import app.game.model.TaskList
import app.gift.action.GameAction
import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.ArrayList

class GameRepository(
    private val localSource: GameApi,
    private val remoteSource: GameApi
) : GameApi {
    /**
     * Last balance seen by getDetail. It stays 0 until a detail response carries a non-null
     * balance, so getHistory before that replaces low money with 0.
     */
    private var defaultMoney = 0f
    /**
     * A BehaviorSubject, so a subscriber that arrives after getDetail still receives the most
     * recent check-enter snapshot at once.
     */
    private var checkEnterSubject: BehaviorSubject<GameCheckEnter> = BehaviorSubject.create()
    /**
     * These publish subjects replay nothing: a subscriber only sees events emitted after it
     * subscribes.
     */
    private var refreshSubject: PublishSubject<Int> = PublishSubject.create()
    private val exitGameSubject: PublishSubject<TaskExecution> = PublishSubject.create()
    private val createGamePushSubject: PublishSubject<CreateGamePush> = PublishSubject.create()
    /**
     * The only public subject here; observeExitGameRoom returns it typed as an Observable.
     */
    val taskSchemeSubject: PublishSubject<GameExitNotify> = PublishSubject.create()

    override fun getFeedList(action: GameAction.InitGameAction): Single<ArrayList<GameEvent>> {
        return localSource.getFeedList(action)
    }

    override fun getFeedPage(action: GameAction.LoadGamesAction): Single<ArrayList<GameEvent>> {
        return remoteSource.getFeedPage(action)
    }

    override fun getHistory(action: GameAction.UpdateUserInfoAction): Single<GameEvent.GameItemDetail> {
        // doOnSuccess edits the returned item in place before subscribers see it. Example: with
        // defaultMoney 120 from an earlier getDetail, money 0.5 becomes 120, money 3 stays 3, and
        // a null money is left null.
        return localSource.getHistory(action).doOnSuccess {
            // A reported money below 1 is replaced by the last known balance
            val money = it.money?.toFloat()
            if (money != null) {
                it.money = if (money < 1) defaultMoney else money
            }
        }
    }

    override fun getDetail(action: GameAction.CheckEnterAction): Single<GameEnter> {

        // The side effects run only when the remote call succeeds; an error leaves defaultMoney
        // and the subject unchanged.
        return remoteSource.getDetail(action).doOnSuccess {

            val balance = it.balance
            if (balance != null) {
                defaultMoney = balance
            }
            // This snapshot of the response's ids and states goes to every current streamItems
            // subscriber and is replayed to later ones.
            checkEnterSubject.onNext(
                GameCheckEnter(
                    it.uid,
                    it.sid,
                    it.userState,
                    it.userGameType1_9,
                    it.userGameType1_12
                )
            )
        }
    }


    override fun streamItems(action: GameAction.ObserveCheckEnterAction): BehaviorSubject<GameCheckEnter> {
        return checkEnterSubject
    }


    fun observeRefresh(action: GameAction.ObserveRefreshAction): PublishSubject<Int> {
        return refreshSubject
    }

    fun refreshGame(action: GameAction.RefreshGameAction): Single<Int> {
        // The map runs only when the returned Single is subscribed, so calling refreshGame without
        // subscribing emits nothing. Each subscription pushes one 1 to observeRefresh listeners
        // and yields 1.
        return Single.just(action).map {
            refreshSubject.onNext(1)
            1
        }
    }

    fun observeExitGame(action: GameAction.ObserveExitGameAction): PublishSubject<TaskExecution> {
        return exitGameSubject
    }

    fun observeCreateGamePush(action: GameAction.ObserveCreateGamePushAction): PublishSubject<CreateGamePush> {
        return createGamePushSubject
    }

    override fun getConfig(action: GameAction.GetGameHomePageAction): Single<SearchRoom2> =
        remoteSource.getConfig(action)

    override fun getAccount(action: GameAction.CheckGameStateAction): Single<CheckGame2> =
        remoteSource.getAccount(action)

    override fun getBanner(action: GameAction.TaskListAction): Single<TaskList> =
        remoteSource.getBanner(action)

    override fun getRecommend(action: GameAction.RewardRequest): Single<ReceiveReward> =
        remoteSource.getRecommend(action)

    override fun getRank(action: GameAction.SchemeIntentAction): Single<TaskExecution> {
        // Each successful local rank result is forwarded to observeExitGame subscribers before the
        // caller receives it.
        return localSource.getRank(action).doOnSuccess {
            exitGameSubject.onNext(it)
        }
    }

    override fun getSummary(action: GameAction.CreateGameAction): Single<CreateGameRoom> {
        // After the remote create succeeds, a CreateGamePush with 0 is pushed to
        // observeCreateGamePush subscribers.
        return remoteSource.getSummary(action).doOnSuccess {
            createGamePushSubject.onNext(CreateGamePush(0))
        }
    }

    override fun getStatus(action: GameAction.GameHomePageAction): Single<GameHomePage> {
        return remoteSource.getStatus(action)
    }

    override fun getGameHomePageList(action: GameAction.GameHomePageListAction): Single<RepGameHomePageList> {
        return remoteSource.getGameHomePageList(action)
    }

    override fun checkFlag(action: GameAction.RegisterEnterAction): Single<Boolean> {
        // These boolean checks are answered by the local source only, with no side effects.
        return localSource.checkFlag(action)
    }

    override fun verifyToken(action: GameAction.RegisterRefreshAction): Single<Boolean> {
        return localSource.verifyToken(action)
    }

    override fun isEnabled(action: GameAction.RegisterCreateGameAction): Single<Boolean> {
        return localSource.isEnabled(action)
    }

    override fun updateInfo(action: GameAction.GameInviteAcceptAction): Single<GameInvitationResponse> {
        // The invitation accept, refuse, cancel and do-not-disturb actions go straight to the
        // remote source with no side effects.
        return remoteSource.updateInfo(action)
    }

    override fun updateSettings(action: GameAction.GameInviteRefusedAction): Single<GameInvitationResponse> {
        return remoteSource.updateSettings(action)
    }

    override fun deleteItem(action: GameAction.GameInviteCancelAction): Single<GameInvitationResponse> {
        return remoteSource.deleteItem(action)
    }

    override fun submitRequest(action: GameAction.GameInvitationDontDisturbAction): Single<BaseModel> {
        return remoteSource.submitRequest(action)
    }

    /**
     * Callers of this method can subscribe but cannot emit through the returned reference.
     */
    fun observeExitGameRoom(): Observable<GameExitNotify> {
        return taskSchemeSubject
    }

    /**
     * Daily data flags are read and written through the local source only.
     */
    override fun setGameEveryDayData(action: GameAction.GameEveryDayDataAction): Single<Boolean> {
        return localSource.setGameEveryDayData(action)
    }

    override fun getGameEveryDayData(action: GameAction.GetGameEveryDayDataAction): Single<Boolean> {
        return localSource.getGameEveryDayData(action)
    }

    override fun setGameEveryDayDataNoMoreTips(action: GameAction.SetGameEveryDayDataNoMoreTipsAction): Single<Boolean> {
        return localSource.setGameEveryDayDataNoMoreTips(action)
    }
}
