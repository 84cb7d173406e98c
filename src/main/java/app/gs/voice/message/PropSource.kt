package app.gs.voice.message

import app.msg.holder.MsgServiceHolder
import app.team.message.PropMessageListener
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.PropMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * The props played in the room: who played which prop ([PropMessageEntity.PropDataBean.code]) on
 * which seat, the face it fell on and how many seconds it stays there.
 */
object PropSource : ObservableOnSubscribe<GSVoice.PropManager> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.PropManager>) {
        val listener = object : PropMessageListener() {
            override fun onNewData(entity: PropMessageEntity?) {
                val data = entity?.data ?: return
                emitter.onNext(
                    GSVoice.PropManager(
                        data.code?.toIntOrNull() ?: 0,
                        data.num ?: 0,
                        data.slot_id ?: 0,
                        entity.from?.uid ?: 0L,
                        (data.interval ?: 0).toLong(),
                        null
                    )
                )
            }
        }
        MsgServiceHolder.service.registerPropListener(listener)
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterPropListener(listener)
        }
    }
}
