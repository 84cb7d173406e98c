/*
 * Ignores the incoming base response and always emits an invitation response built from an empty
 * invitation id.
 */
package app.game.home.mapper

import app.game.model.GameInvitationResponse
import com.obronix.common.network.api.BaseModel
import io.reactivex.functions.Function

internal object EmptyInviteMapper : Function<BaseModel, GameInvitationResponse> {

    override fun apply(it: BaseModel): GameInvitationResponse {
        return GameInvitationResponse("")
    }
}
