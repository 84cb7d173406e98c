package app.repository.command

import android.content.Context
import android.net.Uri
import app.family.repository.CommonRepository
import app.gift.action.FamilyRequests
import com.galtavel.commandmanager.AutoCommandsImpl
import com.liulishuo.filedownloader.FileDownloader
import com.melvabex.prilezo.SGApplication
import gaia.command.CommandManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.koin.java.KoinJavaComponent
import standin.server.awaitMain
import standin.server.bindDownloadService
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

    @After
    fun unbindDownloads() {
        FileDownloader.getImpl().unBindService()
    }

    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun theCheckMovesTheResourcesToTheServersNewestVersionAndDownloadsThemWhenTheirMd5Matches() {
        val zip = ByteArrayOutputStream().also { bytes ->
            ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("dice.svga")); it.write("dice".toByteArray()); it.closeEntry() }
        }.toByteArray()
        sdk.server.store().table("files")["dice.zip"] = zip
        sdk.server.store().table("gift_resources")["dice"] = mapOf(
            "id" to "dice", "name" to "dice.zip", "res_url" to sdk.server.url() + "/files/dice.zip",
            "res_md5" to md5(zip),
            "path" to "7", "compress" to 1
        )
        val app = RuntimeEnvironment.getApplication()
        bindDownloadService()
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

        // a file that is not the announced one (its md5 differs) is refused and not kept
        sdk.server.store().table("files")["bad.zip"] = "not the announced file".toByteArray()
        val common = KoinJavaComponent.get<CommonRepository>(CommonRepository::class.java)
        val bad = common.downloadFamilyFile(FamilyRequests.DownloadFamilyFile(
            "bad", sdk.server.url() + "/files/bad.zip", md5(zip), "bad.zip", 1, "7")).test()
        assertTrue(awaitMain(rounds = 1200, tickMs = 25) { bad.errorCount() > 0 })
        assertEquals("文件校验失败", bad.errors()[0].message)
        assertFalse(File(app.filesDir, "gs_res_manager/bad.zip").exists())
    }
}
