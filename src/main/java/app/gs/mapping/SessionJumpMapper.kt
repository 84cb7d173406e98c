package app.gs.mapping

import com.melvabex.gs.repository.data.common.SGCheckSessionJump
import app.gift.action.FamilyRequests
import app.user.UserManager
import io.reactivex.functions.Function

class SessionJumpMapper : Function<FamilyRequests.CheckSessionJump, SGCheckSessionJump> {
    /**
     * MAIN when a user is signed in (the session goes on), LOGIN otherwise.
     */
    override fun apply(t: FamilyRequests.CheckSessionJump): SGCheckSessionJump {
        return if (UserManager.getInstance().isLogin) SGCheckSessionJump.MAIN else SGCheckSessionJump.LOGIN
    }
}
