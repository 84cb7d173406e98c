/*
 * Returns the team info field of a fleet operation response, possibly null, with no other change.
 */
package app.gs.voice.message

import com.melvabex.gs.repository.source.api.FleetInfo
import com.melvabex.gs.repository.source.api.FleetOpResponse
import io.reactivex.functions.Function

object FleetTeamInfoMapper : Function<FleetOpResponse, FleetInfo?> {

    override fun apply(t: FleetOpResponse): FleetInfo? {
        return t.team_info
    }
}
