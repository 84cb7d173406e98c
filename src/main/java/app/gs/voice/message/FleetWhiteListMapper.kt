/*
 * Converts a whitelist check response into voice-layer whitelist info. A missing official value
 * becomes an empty string and a missing switch becomes 0.
 */
package app.gs.voice.message

import com.melvabex.gs.repository.data.voice.GSVoice
import com.melvabex.gs.repository.source.api.CheckGameFleetWhiteList
import io.reactivex.functions.Function

object FleetWhiteListMapper : Function<CheckGameFleetWhiteList, GSVoice.FleetWhiteListInfo> {
    override fun apply(t: CheckGameFleetWhiteList): GSVoice.FleetWhiteListInfo {
        return t.run {
            GSVoice.FleetWhiteListInfo(
                this.official ?: "",
                this.on_off ?: 0
            )
        }
    }
}
