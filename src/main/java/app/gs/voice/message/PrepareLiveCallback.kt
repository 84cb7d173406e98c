/*
 * Adapts a prepare-live listener to a Single. A result makes it succeed with its live id, and an
 * error makes it fail with a runtime exception.
 */
package app.gs.voice.message

import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.data.voice.GSVoiceSDK
import com.melvabex.gscommoncomponent.api.GSRuntimeException
import io.reactivex.SingleEmitter
import live.listener.PrepareLiveDataListener

/**
 *
 * 扩展 PrepareLiveDataListener
 */
class PrepareLiveCallback(private val emitter: SingleEmitter<GSVoice.PrepareLiveInfo>) :
    PrepareLiveDataListener<GSVoiceSDK.PrepareLiveResultCallBack> {
    override fun onNewData(item: GSVoiceSDK.PrepareLiveResultCallBack) {
        emitter.onSuccess(GSVoice.PrepareLiveInfo(item.live_id))
    }

    /**
     * The exception wraps a new NvwaError with the same code and message, so downstream handlers
     * can still read the code.
     */
    override fun onError(e: NvwaError) {
        val errorMsg = e.errorMessage
        emitter.onError(
            GSRuntimeException(
                errorMsg,
                NvwaError(e.errorCode, errorMsg)
            )
        )
    }
}
