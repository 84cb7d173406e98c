package com.melvabex.gscommoncomponent.user

import android.os.Looper
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.AppServerRule

/** The "mine" page's model: the signed-in user's centre info from the server, merged into the stored user. */
@RunWith(RobolectricTestRunner::class)
class MineViewModelTest {

    @get:Rule
    val sdk = AppServerRule()

    @After
    fun tearDown() {
        PelneFenSdk.getInstance().clearUserModel()
    }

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
            profile = GSProfile().apply { nick = "old" }
        })

        val model = MineViewModel()
        model.getMineInfoFromNet()
        for (i in 0 until 400) {
            if (model.getMineUserInfoLiveData().value != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }

        assertEquals("Ann", model.getMineUserInfoLiveData().value?.profile?.nick)
        val stored = PelneFenSdk.getInstance().userInfo
        assertEquals("Ann Hangzhou", "${stored?.profile?.nick} ${stored?.profile?.location}")
    }
}
