/*
 * An Observable source that emits nothing and never completes or fails; subscribers wait until
 * they dispose.
 */
package app.gs.voice.message

import com.melvabex.gs.repository.data.voice.GSVoice
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *
 *  @description 空实现
 */
object NoOpVoiceSource : ObservableOnSubscribe<GSVoice.PlaceholderInfo> {
    override fun subscribe(emitter: ObservableEmitter<GSVoice.PlaceholderInfo>) {
    }
}
