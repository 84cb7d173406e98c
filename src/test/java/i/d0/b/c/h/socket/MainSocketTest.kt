package i.d0.b.c.h.socket

import android.os.Looper
import app.log.Logger
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gscommoncomponent.user.entity.GSProfile
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import com.melvabex.prilezo.SGApplication
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule
import standin.server.awaitMain
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream

/**
 * The log-upload request of the long link, as the app's main listener takes it: a request naming
 * the signed-in user zips the app's log folder and uploads it to the address the server gives.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class MainSocketTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun aLogUploadRequestForTheUserSendsTheLogFolder() {
        // The store's user record is a map whose "uid" holds a Long, and the same value is later
        // put in the message.
        val uid = sdk.server.store().newUser()["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply { this.uid = uid })
        // mkdirs makes sure the logger's configured folder exists before the single file "app.log"
        // is written into it.
        File(Logger.getConfig().logPath).apply { mkdirs() }.resolve("app.log").writeText("started")

        // The message names the same uid as the signed-in user, which is what the upload path
        // needs before it acts.
        KoinJavaComponent.get(MainSocket::class.java).onNewMsg("sys.uplog", JSONObject().put("uid", uid))

        val files = sdk.server.store().table("files")
        // The test polls for up to 200 rounds, 50 ms apart, which is about 10 s. Each round idles
        // the main looper so posted work can run, and the loop stops as soon as the files table
        // gets an entry.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (files.isNotEmpty()) break
            Thread.sleep(50)
        }
        // single() fails if no file arrived or if more than one did; the stored value is the raw
        // bytes of the zip.
        val zip = ZipInputStream(ByteArrayInputStream(files.values.single() as ByteArray))
        val entry = zip.nextEntry
        // The entry is expected under the file's name with "1_" in front, and its contents must be
        // the text written above.
        assertEquals("1_app.log", entry.name)
        assertEquals("started", zip.readBytes().toString(Charsets.UTF_8))
    }

    @Test
    fun anIdentityChangeWithoutAMatchGroupKeepsTheUsersMatchGroup() {
        val store = sdk.server.store()
        // The match group of 20 is set both in the server's record and in the local profile, so an
        // overwrite on either side would show.
        val uid = store.newUser().apply { put("match_group", 20) }["uid"] as Long
        PelneFenSdk.getInstance().setUserInfo(PelneFenInfo().apply {
            this.uid = uid
            sid = store.newSession(uid)
            profile = GSProfile().apply { match_group = 20 }
        })

        KoinJavaComponent.get(MainSocket::class.java)
            .onNewMsg(MainSocket.IDENTITY_CHANGE_TYPE, JSONObject().put("identity", 3).put("family_id", 5L))
        // A family_id of 5 in the profile shows that the change was applied. awaitMain's result is
        // not checked, so the assertions below run even if it times out.
        awaitMain { PelneFenSdk.getInstance().userInfo?.profile?.family_id == 5L }

        assertEquals(20, PelneFenSdk.getInstance().userInfo!!.profile!!.match_group)
        // The server-side record must also keep 20, so no update may have sent a changed match
        // group to the store.
        assertEquals(20, store.users[uid]!!["match_group"])
    }
}
