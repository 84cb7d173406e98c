package app.gs.voice.message

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.livesdkcomponent.entity.StartLiveResultEntity
import io.reactivex.SingleEmitter
import live.listener.LiveDataCallback
import org.json.JSONObject

/**
 * The live SDK's answer to starting the owner's ([uid]) live: the room's and the live's ids, or
 * the refusal (its code and text in a GSRuntimeException). The owner's entering the room that
 * follows needs no answer here.
 */
class StartLiveCallback(
    private val emitter: SingleEmitter<GSVoice.StartLiveResult>,
    private val uid: Long
) : LiveDataCallback<StartLiveResultEntity> {

    override fun onData(data: StartLiveResultEntity?) {
        if (data == null) {
            emitter.tryOnError(GSRuntimeException("", NvwaError(-1, "")))
            return
        }
        emitter.onSuccess(GSVoice.StartLiveResult(uid, data.room_id ?: data.live_id ?: "", data.live_id ?: ""))
    }

    override fun onJsonData(jsonObject: JSONObject?) {
    }

    override fun onError(error: NvwaError) {
        emitter.tryOnError(GSRuntimeException(error.errorMessage, NvwaError(error.errorCode, error.errorMessage)))
    }
}
