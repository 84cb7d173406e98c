/*
 * Fetches the game hall's data over GameHallApi and turns each answer into the app's models for
 * GameRepository's actions. Most calls pass the response through data(...) in a flatMap and then
 * through a mapper; cancelling an invitation and do-not-disturb go through refusal(...) instead,
 * and the home page's mapper receives the raw response. Methods whose data the device keeps return
 * a Single that fails with UnsupportedOperationException, while streamItems throws as soon as it
 * is called. The uid and sid come from UserManager at mapping time, so with no user model they map
 * to 0 and an empty sid.
 */
package app.game.home.mapper

import android.content.SharedPreferences
import app.game.api.GameApi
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
import app.user.UserManager
import com.google.gson.Gson
import com.melvabex.gs.repository.source.api.RepGameHomePageList
import com.melvabex.gs.repository.source.api.ReqCreateGame
import com.melvabex.gs.repository.source.api.ReqGameInviteOp
import com.melvabex.gs.repository.source.api.RequestRewards
import com.melvabex.gs.repository.source.api.TormeRelCheckEnter
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import com.melvabex.gs.repository.source.api.utils.data
import com.melvabex.gs.repository.source.api.utils.refusal
import com.obronix.common.network.api.BaseModel
import game.social.api.GameHallApi
import game.social.api.GameMiscApi
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.ArrayList

/**
 * The game hall API's side of GameRepository: the feed, the entry check, rooms, tasks and
 * invitations from the server. What only the device keeps (header, flags, schemes, the day's tip)
 * is GameLocalDataSource's.
 */
class GameRemoteDataSource(
    private val hallApi: GameHallApi,
    private val miscApi: GameMiscApi,
    private val userSdk: UserManager,
    private val resPreferences: SharedPreferences,
    private val gson: Gson,
    private val enterPreferences: SharedPreferences
) : GameApi {

    /**
     * The offset and limit of the action go to the server as they are, and GamePageUserMapper gets
     * the action too, so it can shape the rows for that page.
     */
    override fun getFeedPage(intent: GameAction.LoadGamesAction): Single<ArrayList<GameEvent>> =
        hallApi.getHallRecommendPage(intent.offset, intent.limit).flatMap { data(it) }.map(GamePageUserMapper(intent))

    /**
     * Builds the hall's entry state from one aggregated answer: games, banner, shortcuts, balance
     * and flags.
     */
    override fun getDetail(intent: GameAction.CheckEnterAction): Single<GameEnter> {
        return hallApi.getAggregationEnter().flatMap { data(it) }.map {
            // The user is read when the answer arrives, not when the call is made, so a user
            // logged out in between gives uid 0 and sid "".
            val user = userSdk.userModel
            // Flags are true only for the value 1, so user_state 2 maps to false. A null
            // enter_list gives an empty game list, and a null or empty banner list gives no
            // banner. The three nulls are passed as they stand.
            GameEnter(
                user?.uid ?: 0L, user?.sid ?: "", it.balance, it.user_state == 1,
                it.game_type_1_9 == 1, it.game_type_1_12 == 1,
                it.enter_list.orEmpty().map { e -> GameEvent.GameTask(e.game_id, e.name ?: "", e.icon ?: "", e.schema ?: "", e.status) },
                it.shop_switch,
                null, null, null,
                it.banners?.takeIf { b -> b.isNotEmpty() }?.let { b -> GameEvent.GameBanner(b.map { i -> GameEvent.GameBanner.Item(i.image ?: "", i.link) }) },
                shortcut(it, 0), shortcut(it, 1), shortcut(it, 2), shortcut(it, 3)
            )
        }
    }

    /**
     * Takes the shortcut at index i or null when the list is null or shorter; with two king_kongs,
     * shortcuts 0 and 1 are filled and 2 and 3 are null. Null title, icon or link become "".
     */
    private fun shortcut(enter: TormeRelCheckEnter, i: Int): GameEvent.GameShortcut? =
        enter.king_kongs?.getOrNull(i)?.let { GameEvent.GameShortcut(it.title ?: "", it.icon ?: "", it.link ?: "") }

    override fun getConfig(intent: GameAction.GetGameHomePageAction): Single<SearchRoom2> {
        return hallApi.searchRoomById(intent.gameId).flatMap { data(it) }.map {
            val user = userSdk.userModel
            // A missing room_id, schema or tip becomes "", and exist is passed as it comes, so
            // callers test exist rather than an empty room id.
            SearchRoom2(user?.uid ?: 0L, user?.sid ?: "", it.room_id ?: "", it.exist, it.game_type, it.game_mode,
                it.schema ?: "", it.tip ?: "")
        }
    }

    override fun getAccount(intent: GameAction.CheckGameStateAction): Single<CheckGame2> =
        hallApi.getUserGameStatus().flatMap { data(it) }.map(RoomCheckMapper)

    override fun getBanner(intent: GameAction.TaskListAction): Single<TaskList> =
        hallApi.getQuestInfo(intent.gameId).flatMap { data(it) }.map(TasksMapper)

    override fun getRecommend(intent: GameAction.RewardRequest): Single<ReceiveReward> =
        hallApi.claimQuestReward(RequestRewards(intent.taskType, intent.taskId)).flatMap { data(it) }
            .map(ReceiveRewardsMapper(intent))

    override fun getSummary(intent: GameAction.CreateGameAction): Single<CreateGameRoom> {
        val request = ReqCreateGame(intent.roomName, intent.playerCount, intent.options, intent.mode)
        return hallApi.createRoom(request).flatMap { data(it) }.map {
            // When the server sends no room name, the name the user asked for is kept; a null sid
            // becomes "".
            CreateGameRoom(it.room_id, it.uid, it.sid ?: "", it.room_name ?: intent.roomName, it.game_type, it.game_mode)
        }
    }

    /**
     * Unlike the others, this answer is not passed through data(...): GameHomeMapper receives the
     * whole response. gameId is converted with toInt() for the call.
     */
    override fun getStatus(intent: GameAction.GameHomePageAction): Single<GameHomePage> =
        hallApi.getHallGamePage(intent.gameId.toInt()).map(GameHomeMapper(intent))

    /**
     * Returns the server's list model unmapped, after data(...).
     */
    override fun getGameHomePageList(intent: GameAction.GameHomePageListAction): Single<RepGameHomePageList> =
        hallApi.getFamilyRecommendList(intent.gameId.toInt()).flatMap { data(it) }

    // The invitation's answers come on the main thread: the notice (SGNoticeView) closes itself and opens the game in them.
    override fun updateInfo(intent: GameAction.GameInviteAcceptAction): Single<GameInvitationResponse> =
        hallApi.acceptGameInvitation(ReqGameInviteOp(intent.invitationId)).flatMap { data(it) }.map(InviteOperateMapper).observeOn(AndroidSchedulers.mainThread())

    override fun updateSettings(intent: GameAction.GameInviteRefusedAction): Single<GameInvitationResponse> =
        hallApi.refuseGameInvitation(ReqGameInviteOp(intent.invitationId)).flatMap { data(it) }.map(DontDisturbMapper).observeOn(AndroidSchedulers.mainThread())

    /**
     * Goes through refusal(...) rather than data(...), unlike accepting and refusing, and
     * EmptyInviteMapper builds the response.
     */
    override fun deleteItem(intent: GameAction.GameInviteCancelAction): Single<GameInvitationResponse> =
        hallApi.cancelGameInvitation(ReqGameInviteOp(intent.invitationId)).flatMap { refusal(it) }.map(EmptyInviteMapper).observeOn(AndroidSchedulers.mainThread())

    /**
     * Has no observeOn, so the result arrives on whatever thread the API's Single uses.
     */
    override fun submitRequest(intent: GameAction.GameInvitationDontDisturbAction): Single<BaseModel> =
        hallApi.setGameInvitationDontDisturb().flatMap { refusal(it) }

    /**
     * Nothing is requested here; subscribing gets the "local only" error.
     */
    override fun getRank(intent: GameAction.SchemeIntentAction): Single<TaskExecution> = localOnly("getRank")

    override fun getFeedList(intent: GameAction.InitGameAction): Single<ArrayList<GameEvent>> = localOnly("getFeedList")

    override fun getHistory(intent: GameAction.UpdateUserInfoAction): Single<GameEvent.GameItemDetail> = localOnly("getHistory")

    override fun verifyToken(intent: GameAction.RegisterRefreshAction): Single<Boolean> = localOnly("verifyToken")

    /**
     * Throws on the call itself instead of returning a failing Single, so a caller that subscribes
     * later never gets the chance.
     */
    override fun streamItems(intent: GameAction.ObserveCheckEnterAction): BehaviorSubject<GameCheckEnter> =
        throw UnsupportedOperationException("streamItems: GameRepository's own subject")

    override fun isEnabled(intent: GameAction.RegisterCreateGameAction): Single<Boolean> = localOnly("isEnabled")

    override fun checkFlag(intent: GameAction.RegisterEnterAction): Single<Boolean> = localOnly("checkFlag")

    override fun setGameEveryDayData(intent: GameAction.GameEveryDayDataAction): Single<Boolean> = localOnly("setGameEveryDayData")

    override fun getGameEveryDayData(intent: GameAction.GetGameEveryDayDataAction): Single<Boolean> = localOnly("getGameEveryDayData")

    override fun setGameEveryDayDataNoMoreTips(intent: GameAction.SetGameEveryDayDataNoMoreTipsAction): Single<Boolean> =
        localOnly("setGameEveryDayDataNoMoreTips")

    /**
     * The error is only delivered on subscription, and its message names the method.
     */
    private fun <T> localOnly(name: String): Single<T> = Single.error(UnsupportedOperationException("$name: local only"))
}
