/*
 * Runs the app's location flow end to end under Robolectric with SGApplication. setUp signs user 7
 * in on the AppServerRule and in PelneFenSdk, grants both location permissions, and gives the
 * shadow LocationManager an enabled GPS provider with a fixed last known location. The test opens
 * the main screen through an ARouter route and waits for CommonRepository to hold that location.
 * It then opens the settings screen through its route, confirms the logout dialog, and checks the
 * cleared location, the logged-out state and the next screen started. Each step follows the
 * previous one, since the logout only has a place to forget once the main screen has stored it.
 */
package com.melvabex.gs.repository.source.sdk

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.family.repository.CommonRepository
import app.gift.action.FamilyRequests
import app.ui.dialog.TwoButtonDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.gslogincomponent.view.GSLoginByPhoneActivity
import com.melvabex.gsusercomponent.R
import com.melvabex.gsusercomponent.view.setting.GSSettingActivity
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.GSMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import standin.server.AppServerRule
import standin.server.awaitMain

/**
 * The location job as the app joins it: the app's start sets the client up, the main screen
 * starts locating (the place found is kept for the heartbeat), and the logout confirmed in the
 * settings stops it and forgets the place.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GDLocationManagerTest {

    @get:Rule
    val sdk = AppServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read through Koin on each access, so the test sees the repository instance the app's screens
     * use.
     */
    private val repository get() = KoinJavaComponent.get(CommonRepository::class.java)

    @Before
    fun setUp() {
        // Initialised before any screen is built and shut down in tearDown, so each test starts
        // Fresco anew.
        Fresco.initialize(app)
        // Both the server rule and PelneFenSdk get uid 7, so the server's session and the SDK's
        // login state name the same user.
        sdk.signIn(7)
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { uid = 7; sid = "s7" })
        // the device allows locating and knows where it is
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // These coordinates are the values the repository is expected to hold later, as an
        // IsFamilyVisible with the same latitude and longitude.
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.23
            longitude = 121.47
            time = System.currentTimeMillis()
        }
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Only the last known GPS location is set. The provider is enabled first, on the line
        // above.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
    }

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    @Test
    fun theMainScreenLocatesTheUserAndTheLogoutForgetsThePlace() {
        // The route starts the main activity on the shadow application. nextStartedActivity then
        // takes that Intent, so Robolectric builds the activity the route asked for.
        ARouter.getInstance().build("/tab/main").navigation(app)
        Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // awaitMain returns whether the condition was met, so a location that never arrives fails
        // here rather than at the comparison below.
        assertTrue(awaitMain { repository.localGDLocation != null })
        assertEquals(FamilyRequests.IsFamilyVisible(latitude = 31.23, longitude = 121.47), repository.localGDLocation)

        ARouter.getInstance().build("/user/setting").navigation(app)
        // The controller is kept so the screen can be paused, stopped and destroyed at the end of
        // the test.
        val screen = Robolectric.buildActivity(GSSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val settings = screen.get()
        settings.findViewById<android.view.View>(R.id.tv_logout).performClick()
        // The logout click opens a TwoButtonDialog. getLatestDialog fetches it so its title can be
        // checked and its confirm button clicked.
        val ask = ShadowDialog.getLatestDialog() as TwoButtonDialog
        assertEquals("确定退出登录?", ask.findViewById<android.widget.TextView>(R.id.tv_title).text.toString())
        ask.confirmButton.performClick()

        // The stored place is cleared by the confirmed logout, along with the SDK login checked
        // next.
        assertNull(repository.localGDLocation)
        assertFalse(PelneFenSdk.getInstance().isLogin)
        // no WeChat or QQ on the device: the phone login
        assertEquals(GSLoginByPhoneActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
        // closed, so it no longer hears the environment switcher
        screen.pause().stop().destroy()
    }
}
