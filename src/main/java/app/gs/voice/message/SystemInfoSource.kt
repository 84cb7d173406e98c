/*
 * Turns system messages into an Observable of system text. Each subscription registers its own
 * listener and unregisters it on disposal.
 */
package app.gs.voice.message

import app.msg.holder.MsgServiceHolder
import app.team.message.SystemMessageListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.SystemMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *
 *  @description 系统信息
 */
object SystemInfoSource : ObservableOnSubscribe<GSVoice.SysTextInfo> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.SysTextInfo>) {
        val listener = object : SystemMessageListener() {
            override fun onNewData(entity: SystemMessageEntity?) {
                super.onNewData(entity)
                entity?.let {
                    // Null entities are skipped, and the text field is passed through with no
                    // default.
                    emitter.onNext(GSVoice.SysTextInfo(it.c))
                }
            }

            override fun onError(e: NvwaError?) {
                // Errors reach only the superclass handler, so the stream neither ends nor reports
                // them.
                super.onError(e)
            }
        }
        // 添加监听
        MsgServiceHolder.service.registerSystemListener(
            listener
        )
        // Removes the same listener instance that was registered above.
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterSystemListener(listener)
        }
    }
}
