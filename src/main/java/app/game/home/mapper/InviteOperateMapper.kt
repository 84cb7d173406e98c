/*
 * Maps a game-invite operation result to an invitation response that holds just its invitation id
 * and schema.
 */
package app.game.home.mapper

import app.game.model.GameInvitationResponse
import com.melvabex.gs.repository.source.api.GameInviteOperate
import io.reactivex.functions.Function

internal object InviteOperateMapper : Function<GameInviteOperate, GameInvitationResponse> {

    override fun apply(it: GameInviteOperate): GameInvitationResponse {

        return GameInvitationResponse(it.invitation_id, it.schema)
    }
}
