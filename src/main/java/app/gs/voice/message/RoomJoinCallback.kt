package app.gs.voice.message

import com.melvabex.gscommoncomponent.api.GSRuntimeException
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.roomcomponent.api.entity.LiveRoomEntity
import io.reactivex.SingleEmitter
import live.listener.LiveRoomDataListener

/**
 * The live SDK's answer to entering a voice room: the room's live once the long link has let the
 * user in, or the refusal (its code and text in a GSRuntimeException).
 */
class RoomJoinCallback(private val emitter: SingleEmitter<LiveRoomEntity>) : LiveRoomDataListener<LiveRoomEntity> {

    override fun onNewData(data: LiveRoomEntity?) {
        emitter.onSuccess(data ?: LiveRoomEntity())
    }

    override fun onError(e: NvwaError) {
        emitter.tryOnError(GSRuntimeException(e.errorMessage, NvwaError(e.errorCode, e.errorMessage)))
    }
}
