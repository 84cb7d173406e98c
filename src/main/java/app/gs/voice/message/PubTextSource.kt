/*
 * Turns region-wide text broadcasts into an Observable of sender profile and message text. Each
 * subscription registers a fresh listener with the shared message service, emits one item per
 * non-null entity, and unregisters on disposal.
 */
package app.gs.voice.message

import app.model.profile.CharmLevelData
import app.model.profile.LocalProfile
import app.msg.holder.MsgServiceHolder
import app.team.message.PubMessageListener
import com.obronix.common.baselibcomponent.http.NvwaError
import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gscommoncomponent.connection.entity.PubMessageEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *
 *  @description 大区文字广播
 */
object PubTextSource : ObservableOnSubscribe<GSVoice.PubTextInfo> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.PubTextInfo>) {
        val listener = object : PubMessageListener() {
            override fun onNewData(entity: PubMessageEntity?) {
                super.onNewData(entity)
                entity?.let {
                    // The sender's charm level comes from the current privilege info; if that info
                    // or any field is missing, the hall URL defaults to empty and the level and
                    // exp to zero.
                    val currentInfo = entity.privilege_info?.current_info
                    val from = entity.from.run {
                        LocalProfile(
                            "",
                            this?.nick ?: "",
                            this?.portrait ?: "",
                            this?.uid ?: 0,
                            CharmLevelData(
                                "",
                                currentInfo?.hall_url ?: "",
                                currentInfo?.level ?: 0,
                                (currentInfo?.exp ?: 0).toLong()
                            )
                        )
                    }

                    // Missing text becomes an empty string, so consumers need not handle null.
                    emitter.onNext(GSVoice.PubTextInfo(from, it.c ?: ""))
                }
            }

            override fun onError(e: NvwaError?) {
                super.onError(e)
                // Errors end the stream; only the message is kept and the code is dropped.
                emitter.onError(Throwable(e?.errorMessage))
            }
        }
        // 添加到监听
        MsgServiceHolder.service.registerPubListener(
            listener
        )
        // Without this, the listener would keep receiving broadcasts after disposal.
        emitter.setCancellable {
            MsgServiceHolder.service.unregisterPubListener(listener)
        }
    }

}
