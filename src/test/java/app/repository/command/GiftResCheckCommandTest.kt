package app.repository.command

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galtavel.commandmanager.AutoCommandsImpl
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import com.melvabex.prilezo.SGApplication
import gaia.command.CommandManager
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
import standin.server.awaitMain
import standin.server.AppServerRule
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The gift resource check the command manager runs when it starts: the command asks the server (through
 * the common repository) for the resources newer than the kept version, the device moves to the
 * newest one, and each resource is downloaded (FileDownloader) and unpacked into it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GiftResCheckCommandTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theCheckMovesTheResourcesToTheServersNewestVersionAndDownloadsThem() {
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("dice.svga")); it.write("dice".toByteArray()); it.closeEntry() }
        }.toByteArray()
        sdk.server.store().table("files")["dice.zip"] = zip
        sdk.server.store().table("gift_resources")["dice"] = mapOf(
            "id" to "dice", "name" to "dice.zip", "res_url" to sdk.server.url() + "/files/dice.zip",
            "res_md5" to MessageDigest.getInstance("MD5").digest(zip).joinToString("") { "%02x".format(it) },
            "path" to "7", "compress" to 1
        )
        val app = RuntimeEnvironment.getApplication()
        // the platform's part: FileDownloader's download service, bound when the app asks for it
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
        // the platform creates the manifest's GaiaCommandManagerInitializer, which starts the manager
        // (once per process: a test run shares it between tests)
        if (CommandManager.getInstance() == null) {
            app.contentResolver.acquireContentProviderClient(Uri.parse("content://com.melvabex.prilezo.gaia-command-manager-init"))!!.close()
        } else {
            CommandManager.getInstance().enqueueCommands(AutoCommandsImpl().commands)
        }

        val kept = app.getSharedPreferences("sg_res_storage", Context.MODE_PRIVATE)
        val dice = File(app.filesDir, "gs_res_manager/res_7/dice/dice.svga")
        assertTrue(awaitMain(rounds = 1200, tickMs = 25) { dice.isFile })
        assertEquals("7", kept.getString("key_sg_res_version", null))
        assertTrue(GsResPaths.getCurrentResPath(), GsResPaths.getCurrentResPath().endsWith("res_7"))
        assertEquals("dice", dice.readText())
    }
}
