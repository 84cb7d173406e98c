/*
 * Turns fleet-close push messages into an Observable. Each subscription registers its own listener
 * with the shared message service, emits the message content, and unregisters that listener when
 * the subscriber disposes.
 */
package app.gs.voice.message

import app.msg.holder.MsgServiceHolder
import app.team.message.FleetCloseListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.FleetCLoseMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object FleetCloseSource : ObservableOnSubscribe<GSVoice.FleetCloseMsg> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.FleetCloseMsg>) {
        val faceClose = object : FleetCloseListener() {
            override fun onNewData(entity: FleetCLoseMessageEntity?) {
                super.onNewData(entity)
                // A null entity or missing content becomes an empty string, so every callback
                // emits one item.
                emitter.onNext(GSVoice.FleetCloseMsg(entity?.content ?: ""))
            }

            override fun onError(e: NvwaError?) {
                super.onError(e)
                emitter.onError(Throwable(e?.errorMessage))
            }
        }
        MsgServiceHolder.service.registerFleetCloseListener(faceClose)
        // Removes the same listener instance registered above, so later messages stop reaching a
        // disposed emitter.
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterFleetCloseListener(faceClose)
        }
    }
}
