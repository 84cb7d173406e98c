/*
 * Flattens an invitation response into GSCommon.GameInvitation, giving each missing field a
 * default.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.source.api.SGGameInvitationResponse
import io.reactivex.functions.Function

class GameInvitationMapper : Function<SGGameInvitationResponse, GSCommon.GameInvitation> {
    override fun apply(
        it: SGGameInvitationResponse
    ): GSCommon.GameInvitation {
        // Null strings become empty, so the fourth argument is content followed by game name, e.g.
        // "Join " + "Chess" gives "Join Chess"; remaining time defaults to 5.
        return GSCommon.GameInvitation(
            it.game_info?.game_icon ?: "",
            it.game_info?.game_name ?: "",
            it.content ?: "",
            (it.content ?: "") + (it.game_info?.game_name ?: ""),
            it.remaining_time ?: 5,
            it.invitation_id ?: ""
        )
    }
}
