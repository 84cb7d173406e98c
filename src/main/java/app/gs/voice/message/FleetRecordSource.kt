/*
 * Turns fleet-record push messages into an Observable of greeting and game-record pairs. Each
 * subscription registers a fresh listener and unregisters it when the subscriber disposes.
 */
package app.gs.voice.message

import app.msg.holder.MsgServiceHolder
import app.team.message.FleetRecordListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.FleetRecordMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *
 *  @description 开黑队通知
 */
object FleetRecordSource : ObservableOnSubscribe<GSVoice.FleetRecordMsg> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.FleetRecordMsg>) {
        val faceClose = object : FleetRecordListener() {
            override fun onNewData(entity: FleetRecordMessageEntity?) {
                super.onNewData(entity)
                // Both fields are passed on as they are and may be null; a null entity still emits
                // a message holding two nulls.
                emitter.onNext(
                    GSVoice.FleetRecordMsg(
                        entity?.greet_info,
                        entity?.game_record
                    )
                )
            }

            override fun onError(e: NvwaError?) {
                super.onError(e)
                // Errors end the stream with a plain Throwable that carries only the error
                // message, so the error code is dropped.
                emitter.onError(Throwable(e?.errorMessage))
            }
        }
        MsgServiceHolder.service.registerFleetRecordListener(faceClose)
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterFleetRecordListener(faceClose)
        }
    }
}
