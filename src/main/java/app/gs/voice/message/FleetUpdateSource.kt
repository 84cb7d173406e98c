/*
 * Bridges fleet-update pushes from the message service into an Observable. Each subscriber
 * registers its own listener, and each push becomes a FleetNotice carrying the entity's type.
 * Disposing the subscription unregisters that listener.
 */
package app.gs.voice.message

import app.msg.holder.MsgServiceHolder
import app.team.message.FleetUpdateListener
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.FleetUpdateMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** The room's fleets changed ([FleetUpdateMessageEntity.type] says how): the room reads them again. */
object FleetUpdateSource : ObservableOnSubscribe<GSVoice.FleetNotice> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.FleetNotice>) {
        val listener = object : FleetUpdateListener() {
            override fun onNewData(entity: FleetUpdateMessageEntity?) {
                // A null entity still emits, with a null type.
                emitter.onNext(GSVoice.FleetNotice(entity?.type))
            }
        }
        MsgServiceHolder.service.registerFleetUpdateListener(listener)
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterFleetUpdateListener(listener)
        }
    }
}
