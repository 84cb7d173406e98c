package app.gs.mapping

import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import app.gift.action.FamilyRequests
import io.reactivex.functions.Function

class SessionJumpMapper : Function<FamilyRequests.CheckSessionJump, SGCheckSessionJump> {
    /**
     * Always LOGIN, whatever request arrives.
     */
    override fun apply(t: FamilyRequests.CheckSessionJump): SGCheckSessionJump {
        return SGCheckSessionJump.LOGIN
    }
}
