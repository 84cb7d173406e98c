package app.gs.voice.message

import app.msg.holder.MsgServiceHolder
import app.team.message.HistoryMessageListener
import com.melvabex.gscommoncomponent.connection.entity.HistoryMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/** The room's earlier chat lines, which the long link hands the user who enters the room (cr.pubs). */
object HistorySource : ObservableOnSubscribe<HistoryMessageEntity> {
    override fun subscribe(emitter: ObservableEmitter<HistoryMessageEntity>) {
        val listener = object : HistoryMessageListener() {
            override fun onNewData(entity: HistoryMessageEntity?) {
                entity?.let { emitter.onNext(it) }
            }
        }
        MsgServiceHolder.service.registerHistoryListener(listener)
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterHistoryListener(listener)
        }
    }
}
