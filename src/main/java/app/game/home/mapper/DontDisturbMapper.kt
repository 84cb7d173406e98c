/*
 * Builds an invitation response that carries the do-not-disturb dialog flag and its text.
 */
package app.game.home.mapper

import app.game.model.GameInvitationResponse
import com.melvabex.gs.repository.source.api.GameInviteOperate
import io.reactivex.functions.Function

internal object DontDisturbMapper : Function<GameInviteOperate, GameInvitationResponse> {

    override fun apply(it: GameInviteOperate): GameInvitationResponse {

        // The dialog flag is true only when is_show_dont_dis is exactly 1, so 0 or any other value
        // gives false.
        return GameInvitationResponse(
            it.invitation_id,
            refusedShowDialog = it.is_show_dont_dis == 1,
            timeText = it.dont_dis_content
        )
    }


}
