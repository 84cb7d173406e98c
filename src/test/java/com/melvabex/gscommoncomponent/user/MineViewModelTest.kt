/*
 * Seeds a server user with a nick and a location, stores a local user whose profile nick is "old",
 * and calls getMineInfoFromNet. Once the live data holds a value, the test checks that both the
 * page's user and the user held by PelneFenSdk carry the server's values.
 */
package com.melvabex.gscommoncomponent.user

import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.AppServerRule
import standin.server.awaitMain

/** The "mine" page's model: the signed-in user's centre info from the server, merged into the stored user. */
@RunWith(RobolectricTestRunner::class)
class MineViewModelTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun centreInfoReachesThePageAndTheStoredUser() {
        sdk.awaitKey("SG_USER_INFO")
        val user = sdk.server.store().newUser()
        val uid = user["uid"] as Long
        user["nick"] = "Ann"
        user["location"] = "Hangzhou"
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            this.uid = uid
            sid = sdk.server.store().newSession(uid)
            // The stale nick shows that the stored profile is overwritten with the server's values
            // rather than left as it was.
            profile = GSProfile().apply { nick = "old" }
        })

        val model = MineViewModel()
        model.getMineInfoFromNet()
        // Polls until the request's result reaches the page's live data, with 400 as the limit
        // passed to awaitMain.
        awaitMain(400) { model.getMineUserInfoLiveData().value != null }

        assertEquals("Ann", model.getMineUserInfoLiveData().value?.profile?.nick)
        val stored = PelneFenSdk.getInstance().userInfo
        assertEquals("Ann Hangzhou", "${stored?.profile?.nick} ${stored?.profile?.location}")
    }
}
