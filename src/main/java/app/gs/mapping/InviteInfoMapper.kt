/*
 * Builds a GSCommon.InviteResult from a wrapped invite response, first putting together the nested
 * game info.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.source.api.InviteResponse
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.functions.Function

class InviteInfoMapper : Function<GSBaseResponse<InviteResponse>, GSCommon.InviteResult> {
    override fun apply(
        it: GSBaseResponse<InviteResponse>
    ): GSCommon.InviteResult {
        // Each game-info field has a default, empty string or 0, so missing data or game_info
        // still yields a complete object.
        val game_info = GSCommon.InviteGameInfo(
            it.data?.game_info?.game_name ?: "",
            it.data?.game_info?.game_mode_text ?: "",
            it.data?.game_info?.game_type ?: 0,
            it.data?.game_info?.game_mode ?: 0,
            it.data?.game_info?.game_icon ?: ""
        )
        // The message uses the data content and falls back to error_msg, so a failed response
        // still carries text; remaining time defaults to 0.
        return GSCommon.InviteResult(
            it.isSuccess,
            it.data?.invitation_id ?: "",
            game_info,
            it.data?.content ?: it.error_msg,
            it.data?.remaining_time ?: 0
        )
    }
}
