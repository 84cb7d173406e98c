/*
 * Turns game-start pushes from the message service into an RxJava stream. Each subscription
 * registers its own listener, emits one GameStartInfo per pushed entity, and unregisters that
 * listener when the subscriber disposes.
 */
package app.gs.voice.message

import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.GameStartMessageEntity
import app.team.message.GameStartListener
import app.msg.holder.MsgServiceHolder
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal object GameStartSource : ObservableOnSubscribe<GSVoice.GameStartInfo> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.GameStartInfo>) {
        val listener = object : GameStartListener() {
            override fun onNewData(entity: GameStartMessageEntity?) {
                super.onNewData(entity)
                // A null entity or a missing schema still emits an item, with an empty schema.
                emitter.onNext(GSVoice.GameStartInfo(schema = entity?.game_schema ?: ""))
            }

            // Errors go only to the base listener and are never passed to the emitter, so the
            // stream stays open.
            override fun onError(e: NvwaError?) {
                super.onError(e)
            }
        }
        MsgServiceHolder.getService().registerGameStartListener(listener)
        emitter.setCancellable {
            MsgServiceHolder.getService().unregisterGameStartListener(listener)
        }
    }
}
