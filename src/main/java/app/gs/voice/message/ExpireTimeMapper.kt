/*
 * Maps a network response to an expiry time. It ignores the response body and returns the time
 * carried by the action given at construction.
 */
package app.gs.voice.message

import com.obronix.common.network.api.BaseModel
import com.melvabex.gs.repository.middleware.action.GSVoiceAction
import io.reactivex.functions.Function

/**
 * 忽略响应内容，返回 action 携带的时间
 */
class ExpireTimeMapper(private val voiceAction: GSVoiceAction.TimeAction) : Function<BaseModel, Long> {
    override fun apply(model: BaseModel): Long {
        return mapToTime(model)
    }

    private fun mapToTime(model: BaseModel): Long {
        return voiceAction.time()
    }
}
