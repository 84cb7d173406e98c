/*
 * Declares how callers run game requests: each method maps one GameAction subtype to a reactive
 * result, usually a Single that emits one model or an error. Invitation, task, room, home-page and
 * daily-data requests each use a distinct action type.
 */
package app.game.api

import app.game.model.CheckGame2
import app.game.model.CreateGameRoom
import app.game.model.GameCheckEnter
import app.game.model.GameEnter
import app.game.model.GameEvent
import app.game.model.GameHomePage
import app.game.model.GameInvitationResponse
import app.game.model.ReceiveReward
import app.game.model.SearchRoom2
import app.game.model.TaskExecution
import app.game.model.TaskList
import app.gift.action.GameAction
import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import java.util.ArrayList
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/**
 * Every member takes one GameAction subtype and returns a Single of a model. Choose a call by its action
 * parameter type. The method name does not tell you that type or the result type.
 */
public interface GameApi {

  public fun getRank(intent: GameAction.SchemeIntentAction): Single<TaskExecution>

  /**
   * Returns the same list type as getFeedList. Only the LoadGamesAction versus InitGameAction
   * parameter tells the two apart.
   */
  public fun getFeedPage(intent: GameAction.LoadGamesAction): Single<ArrayList<GameEvent>>

  public fun getConfig(intent: GameAction.GetGameHomePageAction): Single<SearchRoom2>

  public fun getFeedList(intent: GameAction.InitGameAction): Single<ArrayList<GameEvent>>

  public fun getHistory(intent: GameAction.UpdateUserInfoAction): Single<GameEvent.GameItemDetail>

  public fun getDetail(intent: GameAction.CheckEnterAction): Single<GameEnter>

  public fun getSummary(intent: GameAction.CreateGameAction): Single<CreateGameRoom>

  public fun getAccount(intent: GameAction.CheckGameStateAction): Single<CheckGame2>

  /**
   * This Boolean, like those from isEnabled, checkFlag and the daily-data methods, arrives as one
   * emission, so a caller reads it in the success callback.
   */
  public fun verifyToken(intent: GameAction.RegisterRefreshAction): Single<Boolean>

  /**
   * The refused, accepted and cancelled invitation requests all resolve to GameInvitationResponse,
   * so one handler can process every invitation outcome.
   */
  public fun updateSettings(intent: GameAction.GameInviteRefusedAction): Single<
      GameInvitationResponse>

  public fun getBanner(intent: GameAction.TaskListAction): Single<TaskList>

  public fun updateInfo(intent: GameAction.GameInviteAcceptAction): Single<GameInvitationResponse>

  public fun getStatus(intent: GameAction.GameHomePageAction): Single<GameHomePage>

  /**
   * The do-not-disturb request yields only BaseModel, so callers get no request-specific model.
   */
  public fun submitRequest(intent: GameAction.GameInvitationDontDisturbAction): Single<BaseModel>

  /**
   * This is the only member that does not return Single. It returns a BehaviorSubject of GameCheckEnter.
   */
  public fun streamItems(intent: GameAction.ObserveCheckEnterAction): BehaviorSubject<GameCheckEnter>

  public fun getRecommend(intent: GameAction.RewardRequest): Single<ReceiveReward>

  public fun isEnabled(intent: GameAction.RegisterCreateGameAction): Single<Boolean>

  /**
   * Returns RepGameHomePageList from the repository source package, not the GameHomePage that
   * getStatus yields.
   */
  public fun getGameHomePageList(intent: GameAction.GameHomePageListAction): Single<RepGameHomePageList>

  public fun checkFlag(intent: GameAction.RegisterEnterAction): Single<Boolean>

  public fun deleteItem(intent: GameAction.GameInviteCancelAction): Single<GameInvitationResponse>

  /**
   * The set, get and no-more-tips daily-data requests each emit a Boolean.
   */
  public fun setGameEveryDayData(intent: GameAction.GameEveryDayDataAction): Single<Boolean>

  public fun getGameEveryDayData(intent: GameAction.GetGameEveryDayDataAction): Single<Boolean>

  public fun setGameEveryDayDataNoMoreTips(intent: GameAction.SetGameEveryDayDataNoMoreTipsAction): Single<Boolean>
}
