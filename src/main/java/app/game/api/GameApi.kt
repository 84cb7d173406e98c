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
import l.b.i0

/**
 * Every member takes one GameAction subtype and returns i0 of a model. Choose a call by its action
 * parameter type. The method name does not tell you that type or the result type.
 */
public interface GameApi {

  public fun getRank(intent: GameAction.SchemeIntentAction): i0<TaskExecution>

  public fun getFeedPage(intent: GameAction.LoadGamesAction): i0<ArrayList<GameEvent>>

  public fun getConfig(intent: GameAction.GetGameHomePageAction): i0<SearchRoom2>

  public fun getFeedList(intent: GameAction.InitGameAction): i0<ArrayList<GameEvent>>

  public fun getHistory(intent: GameAction.UpdateUserInfoAction): i0<GameEvent.GameItemDetail>

  public fun getDetail(intent: GameAction.CheckEnterAction): i0<GameEnter>

  public fun getSummary(intent: GameAction.CreateGameAction): i0<CreateGameRoom>

  public fun getAccount(intent: GameAction.CheckGameStateAction): i0<CheckGame2>

  public fun verifyToken(intent: GameAction.RegisterRefreshAction): i0<Boolean>

  /**
   * This refusal call, updateInfo (accept) and deleteItem (cancel) all return
   * GameInvitationResponse. A caller can tell the replies apart only by the action it sent.
   */
  public fun updateSettings(intent: GameAction.GameInviteRefusedAction): i0<
      GameInvitationResponse>

  public fun getBanner(intent: GameAction.TaskListAction): i0<TaskList>

  public fun updateInfo(intent: GameAction.GameInviteAcceptAction): i0<GameInvitationResponse>

  public fun getStatus(intent: GameAction.GameHomePageAction): i0<GameHomePage>

  public fun submitRequest(intent: GameAction.GameInvitationDontDisturbAction): i0<BaseModel>

  /**
   * This is the only member that does not return i0. It returns l.b.e1.a_2 of GameCheckEnter.
   */
  public fun streamItems(intent: GameAction.ObserveCheckEnterAction): l.b.e1.a_2<GameCheckEnter>

  public fun getRecommend(intent: GameAction.RewardRequest): i0<ReceiveReward>

  public fun isEnabled(intent: GameAction.RegisterCreateGameAction): i0<Boolean>

  public fun getGameHomePageList(intent: GameAction.GameHomePageListAction): i0<RepGameHomePageList>

  public fun checkFlag(intent: GameAction.RegisterEnterAction): i0<Boolean>

  public fun deleteItem(intent: GameAction.GameInviteCancelAction): i0<GameInvitationResponse>
}
