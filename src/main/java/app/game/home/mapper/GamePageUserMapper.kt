/*
 * Turns a page of related users into user-entry events, in page order, and stamps every entry with
 * the page's has_more flag. When the action's type is 1 and the page has no users, the list holds
 * one empty placeholder entry instead of being empty.
 */
package app.game.home.mapper

import app.game.model.GameEvent
import app.gift.action.GameAction
import com.melvabex.gs.repository.data.user.PelneFen
import com.melvabex.gs.repository.source.api.TormeRelPage
import io.reactivex.functions.Function

internal class GamePageUserMapper(private val action: GameAction.LoadGamesAction) :
    Function<TormeRelPage, ArrayList<GameEvent>> {

    override fun apply(page: TormeRelPage): ArrayList<GameEvent> {
        val result = ArrayList<GameEvent>()
        // An entry's game_status is 1 only when its status description is non-null and not blank;
        // null or whitespace gives 0.
        page.users.forEach { user ->
            val event = GameEvent.UserEntry(
                uid = user.uid,
                portrait = user.portrait,
                portrait_frame = user.portrait_frame,
                nick = user.nick,
                sign = user.sign,
                game_status_desc = user.game_status_desc,
                gender = user.gender,
                tab = user.tab ?: "",
                game_status = if (user.game_status_desc?.isBlank() == false) 1 else 0,
                dis = user.dis ?: "",
                active_desc = user.active_desc,
                charm_rank = user.charm_rank_info?.let {
                    // Built only when the user has charm rank info; a missing url, level or exp
                    // becomes empty, 0 or 0L.
                    PelneFen.CharmRank(it.hall_url ?: "", it.level ?: 0, it.exp ?: 0L)
                },
                relation_tag = user.relation_tag,
                user_status = user.user_status,
                button_text = user.button_text,
                schema = user.schema,
                has_more = page.has_more
            )
            result.add(event)
        }
        if (action.type() == 1 && result.size < 1) {
            result.add(GameEvent.EmptyUserEntry)
        }
        return result
    }
}
