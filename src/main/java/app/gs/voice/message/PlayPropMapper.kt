/*
 * Copies the count and picture of a play-prop response into voice-layer prop info unchanged, with
 * no defaults for missing values.
 */
package app.gs.voice.message

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.source.api.PlayPropData
import io.reactivex.functions.Function

object PlayPropMapper : Function<PlayPropData, GSVoice.PlayPropInfo> {
    override fun apply(t: PlayPropData): GSVoice.PlayPropInfo {
        return t.run {
            GSVoice.PlayPropInfo(
                t.num,
                t.pic
            )
        }
    }
}
