/*
 * Tests that RouterNavigator carries its arguments through to the screen it starts. Robolectric
 * records each launch intent without running it, so every test reads the intent from the
 * application's shadow and, where needed, builds the activity from it to inspect the views. The
 * mall and chat tests first sign user 7 in to both the common SDK and the user SDK, because those
 * screens work for a signed-in user. The chat test also builds an open chat directly, to see it
 * finish when another chat is opened.
 */
package i.d0.d.nav.impl

import android.content.Intent
import android.view.ViewGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gsshoppingmallcomponent.R
import com.melvabex.gsshoppingmallcomponent.view.GSShoppingMallActivity
import com.melvabex.gscommoncomponent.routerparam.ChatComeParams
import com.melvabex.imbizcomponent.ImChatActivity
import com.melvabex.imbizcomponent.activity.PhotoViewActivity
import com.melvabex.prilezo.SGApplication
import i.d0.d.nav.RouterNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The app's navigator hands its values on to the screen it opens: the photo by "/im/photoView",
 * the mall's one tab by "/mall/shopping_mall"; a new chat by "/im/chat" replaces the open one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class RouterNavigatorJoinsTest {

    @get:Rule
    val sdk = AppServerRule()

    /**
     * Custom getters are read again on every access, so each test gets the current application and
     * the Koin context the rule started for it.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val navigator get() = KoinJavaComponent.get(RouterNavigator::class.java)

    @Before
    fun setUp() {
        // Fresco has to be set up before any SimpleDraweeView is created, and the photo screen
        // puts one in its content view.
        Fresco.initialize(app)
    }

    @Test
    fun thePhotoRouteOpensThePhotoWithItsUrl() {
        navigator.openPhotoView(app, "http://img.example/a.png")

        // nextStartedActivity returns the intent the navigator sent; the activity itself is only
        // created by buildActivity below.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PhotoViewActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(PhotoViewActivity::class.java, started).setup().get()
        // The photo view must be the content view's first child, or else the cast to
        // SimpleDraweeView fails.
        val photo = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // The test checks that the URL appears in the controller's string form.
        assertTrue((photo as SimpleDraweeView).controller.toString().contains("http://img.example/a.png"))
    }

    @Test
    fun theMallOpenedOnOneTabShowsOnlyThatTab() {
        // awaitKey polls for up to 100 rounds, 50 ms apart, until the service info names the
        // mall's tab endpoint.
        sdk.awaitKey("SG_MALL_TAB_INFO")
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7L })

        // Only the arguments 2, 1 and 0 are given, and the test expects exactly one tab as the
        // result.
        navigator.openShoppingMall(app, 2, 1, 0)
        val screen = Robolectric.buildActivity(GSShoppingMallActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        // tickMs moves the looper's clock on by 20 ms each round, so that delayed posts run while
        // the tabs load.
        awaitMain(tickMs = 20) { tabs.tabCount > 0 }

        // The mall must show exactly one tab, with the title "皮肤".
        assertEquals(listOf("皮肤"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun aNewChatReplacesTheOpenChat() {
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7L })
        // The open chat has target 5 and is created directly, not through the navigator.
        val open = Robolectric.buildActivity(ImChatActivity::class.java,
            Intent(app, ImChatActivity::class.java).putExtra("chat_params", ChatComeParams(5L, 1, "five", ""))).setup().get()

        // Opening target 6 must finish the open chat and start a new one.
        navigator.openChat(app, ChatComeParams(6L, 1, "six", ""))

        assertTrue(open.isFinishing)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ImChatActivity::class.java.name, started.component?.className)
        // The new intent carries the chat parameters under "chat_params", with target 6.
        assertEquals(6L, (started.getSerializableExtra("chat_params") as ChatComeParams).targetId)
    }
}
