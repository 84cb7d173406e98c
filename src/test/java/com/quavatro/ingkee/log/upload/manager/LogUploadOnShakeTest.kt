/*
 * Runs the real application class, signs a new user in, writes a log file, opens the main screen
 * through ARouter and sends one strong accelerometer reading to the sensor manager's listeners.
 * The first test reads the single blob uploaded to the server's files table and unzips it to find
 * the log entry. The second makes the server refuse the upload token, then checks the toast and
 * the closed progress dialog. Both tests share the setup helper and wait with awaitMain, because
 * the upload finishes after the event is sent.
 */
package com.quavatro.ingkee.log.upload.manager

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.log.Logger
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import com.melvabex.prilezo.view.GSMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowToast
import standin.server.AppServer
import standin.server.AppServerRule
import standin.server.awaitMain
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream

/**
 * The log upload on a shake of the phone, as the main screen sets it up: a shake zips the app's
 * log folder and uploads it to the address the server gives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class LogUploadOnShakeTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun aShakeOnTheMainScreenSendsTheLogFolder() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        shakeTheMainScreenOfANewUser(app)

        val files = sdk.server.store().table("files")
        assertTrue(awaitMain { files.isNotEmpty() })
        // single() also requires that exactly one file reached the server. The blob is then read
        // as a zip in memory.
        val zip = ZipInputStream(ByteArrayInputStream(files.values.single() as ByteArray))
        // The entry is named with a 1_ prefix added to the file written as app.log, and it holds
        // that file's text.
        assertEquals("1_app.log", zip.nextEntry.name)
        assertEquals("shaken", zip.readBytes().toString(Charsets.UTF_8))
    }

    @Test
    fun aRefusedUploadTokenTellsTheUserAndClosesTheProgress() {
        val app = RuntimeEnvironment.getApplication()
        Fresco.initialize(app)
        // Registered before the shake, so the upload's token request meets this error.
        sdk.server.register("UPLOAD_TOKEN") { throw AppServer.ApiError(AppServer.ERR_PARAM, "busy") }
        shakeTheMainScreenOfANewUser(app)

        // the progress shown on the shake closes, with a word to the user
        assertTrue(awaitMain { ShadowToast.getTextOfLatestToast() == "上传失败，请重试..." })
        // dialog is read from the singleton manager that showed the progress on the shake.
        assertFalse(IKLogUploadManager.getInstance().dialog.isShowing)
    }

    /** A new user signs in with a log file written, opens the main screen and shakes the phone. */
    private fun shakeTheMainScreenOfANewUser(app: Application) {
        // Uses a fresh uid from the store. The same uid is set on PelneFenSdk, with a session made
        // of s plus the uid.
        val uid = sdk.server.store().newUser()["uid"] as Long
        sdk.signIn(uid.toInt())
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid; sid = "s$uid" })
        // Writes into Logger's configured log path, the folder that the shake zips. mkdirs covers
        // a folder that does not exist yet.
        File(Logger.getConfig().logPath).apply { mkdirs() }.resolve("app.log").writeText("shaken")
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The accelerometer is added to the shadow sensor manager before the main screen is built,
        // so the screen has a sensor to register its listener on.
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        ARouter.getInstance().build("/tab/main").navigation(app)
        // Under Robolectric, navigation only records the started intent; building the activity
        // from that intent runs the screen.
        Robolectric.buildActivity(GSMainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // A reading of 30 on the x axis, plus gravity on z, goes to every registered listener, and
        // the screen must treat it as a shake.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(30f, 0f, 9.8f)).build())
    }
}
