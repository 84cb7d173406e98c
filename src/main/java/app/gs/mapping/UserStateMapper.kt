/*
 * Maps a wrapped user-state response to GSCommon.UserState, taking the status and text from the
 * nested user_status_info.
 */
package app.gs.mapping

import com.melvabex.gs.repository.data.common.GSCommon
import com.melvabex.gs.repository.source.api.UserStateData
import com.melvabex.gs.repository.source.api.utils.GSBaseResponse
import io.reactivex.functions.Function

/**
 * @Description 状态
 */
class UserStateMapper : Function<GSBaseResponse<UserStateData?>, GSCommon.UserState> {
    override fun apply(it: GSBaseResponse<UserStateData?>): GSCommon.UserState {
        // When data or the status info is missing, the status is 0 and the text is empty.
        return GSCommon.UserState(
            it.data?.user_status_info?.status ?: 0,
            it.data?.user_status_info?.text ?: ""
        )
    }
}
