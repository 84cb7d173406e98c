package app.push

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hms.push.HmsMessageService
import com.melvabex.gscommoncomponent.push.SGPushRouterActivity
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsusercomponent.view.homepage.GSHomePageActivity
import com.melvabex.prilezo.SGApplication
import com.quavatro.ikpush.platform.huawei.HuaWeiMessageService
import com.quavatro.ikpush.platform.huawei.HuaWeiPushDispatcher
import com.xiaomi.mipush.sdk.MiPushClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * Push as the program joins it: accepting the privacy terms starts the push SDK with the app's
 * vendor loaders (SGAppServiceImpl); a signed-in user's device tokens reach the server
 * (SG_PUSH_REGISTER); a tap on a vendor notification opens its link over the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class SGPushManagerTest {

    @get:Rule
    val sdk = AppServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun acceptTerms() = ARouter.getInstance().navigation(SGAppService::class.java).initAfterAuthority(app)

    @Test
    fun aSignedInUsersXiaomiAndHuaweiTokensAreRegisteredAtTheServer() {
        sdk.awaitKey("SG_PUSH_REGISTER")
        acceptTerms()
        // Huawei's SDK hands its token to the app's messaging service
        val tokenIntent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.action == HmsMessageService.ACTION }
        Robolectric.buildService(HuaWeiMessageService::class.java, tokenIntent).create().startCommand(0, 1)
        val token = tokenIntent.getStringExtra(HmsMessageService.EXTRA_TOKEN)

        sdk.signIn(4101)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 4101; sid = "s4101" })

        // Xiaomi's SDK registers with the manifest's app id and key; both tokens reach the server
        val devices = sdk.server.store().table("push_devices")
        val tokens = { (devices["4101"] as Map<*, *>?)?.values?.singleOrNull() as Map<*, *>? }
        assertTrue(awaitMain { tokens()?.size == 2 })
        assertEquals(mapOf("3" to MiPushClient.getRegId(app), "8" to token), tokens())
    }

    @Test
    fun aNotificationTapOpensItsLinkOverTheMainScreen() {
        acceptTerms()
        val link = "sg://host.example/user/homepage?uid=7"
        val tap = Intent().putExtra("data", """{"link":"$link","taskid":"hw-7"}""")
        Robolectric.buildActivity(HuaWeiPushDispatcher::class.java, tap).create()

        // the app was not running: its main screen starts, with the push router on top (newest first)
        val router = shadowOf(app).nextStartedActivity
        val main = shadowOf(app).nextStartedActivity
        assertEquals(ARouter.getInstance().navigation(SGAppService::class.java).className, main.component?.className)
        assertEquals(SGPushRouterActivity::class.java.name, router.component?.className)

        Robolectric.buildActivity(SGPushRouterActivity::class.java, router).create()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(GSHomePageActivity::class.java.name, opened.component?.className)
    }
}
