/*
 * Covers three routes by which an announced H5 zip does or does not become the package the web
 * screens use. Each test puts the zip and an announcement of its md5 and url in the test server's
 * store. The outcome is read from the preference that webScreensPackage() returns. The first test
 * runs the command manager's start-up commands and then maps a remote page to the device. The
 * other two call CommonRepository directly, once with a kept zip and once with a checksum
 * mismatch.
 */
package app.repository.command

import android.content.Context
import android.net.Uri
import app.family.repository.CommonRepository
import app.gift.action.FamilyRequests
import app.gift.action.GSWebAction
import com.galtavel.commandmanager.AutoCommandsImpl
import com.melvabex.prilezo.SGApplication
import gaia.command.CommandManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.web.source.RoutingWebDataSource
import standin.server.AppServerRule
import standin.server.awaitMain
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The H5 package commands the command manager runs when it starts (WebZipCheckCommand, then
 * WebLoadLocalZipCommand, then WebZipDownloadCommand): the package the server announces ends up
 * unpacked on the device as the one the web screens load.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class WebZipCheckCommandTest {

    @get:Rule
    val sdk = AppServerRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Packs the HTML as the single entry game/index.html, the path the first test's page URL ends
     * in, so the unpacked file can be found from that URL.
     */
    private fun zipOf(html: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        ZipOutputStream(bytes).use { zip ->
            zip.putNextEntry(ZipEntry("game/index.html"))
            zip.write(html.toByteArray())
            zip.closeEntry()
        }
        return bytes.toByteArray()
    }

    /**
     * Lowercase hex MD5, two digits per byte; this is the form the announcement carries and the
     * kept zip's file name uses.
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * Replaces the one current announcement the server gives for the H5 package.
     */
    private fun announce(md5: String, url: String) {
        sdk.server.store().table("h5_package")["current"] = mapOf("md5" to md5, "url" to url)
    }

    private fun webScreensPackage() =
        app.getSharedPreferences("sg_web_h5_storage", Context.MODE_PRIVATE).getString("key_sg_h5_file_check", null)

    @Test
    fun theAnnouncedPackageIsDownloadedAndTheWebScreensLoadItFromTheDevice() {
        val zip = zipOf("<html>h5</html>")
        sdk.server.store().table("files")["h5.zip"] = zip
        announce(md5(zip), sdk.server.url() + "/files/h5.zip")

        // the platform creates the manifest's GaiaCommandManagerInitializer, which starts the manager
        // (once per process: a test run shares it between tests)
        if (CommandManager.getInstance() == null) {
            app.contentResolver.acquireContentProviderClient(Uri.parse("content://com.melvabex.prilezo.gaia-command-manager-init"))!!.close()
        } else {
            // When the manager already exists, its start-up commands are queued again, so this
            // test's announcement gets checked.
            CommandManager.getInstance().enqueueCommands(AutoCommandsImpl().commands)
        }
        // Waits up to 1200 rounds for the preference, which the first assertion treats as the sign
        // that the package is in place.
        assertTrue(awaitMain(rounds = 1200) { webScreensPackage() != null })

        val web = KoinJavaComponent.get<RoutingWebDataSource>(RoutingWebDataSource::class.java)
        val url = web.getWebUrl(GSWebAction.GetWebUrlAction("https://h5.example/game/index.html", 1)).blockingGet()
        assertTrue(url, url.startsWith("file://"))
        assertEquals("<html>h5</html>", File(Uri.parse(url).path!!).readText())
    }

    @Test
    fun aKeptZipOfTheAnnouncedPackageIsUnpackedWithoutADownload() {
        val zip = zipOf("<html>kept</html>")
        val md5 = md5(zip)
        // the server no longer serves the file: only the device's kept zip can give the package
        announce(md5, sdk.server.url() + "/files/gone.zip")
        val common = KoinJavaComponent.get<CommonRepository>(CommonRepository::class.java)
        // Written as <md5>.zip in the web zip folder, the name under which the kept package must
        // be found when the server can no longer serve it.
        File(GsResPaths.webZipFilePath, "$md5.zip").writeBytes(zip)

        // Both calls must report true with the kept zip in place (isAutoJoin gets the announced
        // md5); afterwards the preference names a location containing h5_<md5>.
        assertTrue(common.isFamilyOpen(FamilyRequests.IsFamilyOpen("")).blockingGet())
        assertTrue(common.isAutoJoin(FamilyRequests.IsAutoJoin(md5)).blockingGet())
        assertTrue(webScreensPackage()!!.contains("h5_$md5"))
    }

    @Test
    fun aDownloadWhoseMd5DiffersIsRefusedAndNotKept() {
        sdk.server.store().table("files")["h5.zip"] = zipOf("<html>h5</html>")
        // This md5 differs from the md5 of the served zip, so the downloaded file cannot pass the
        // check.
        announce("0123456789abcdef0123456789abcdef", sdk.server.url() + "/files/h5.zip")
        val common = KoinJavaComponent.get<CommonRepository>(CommonRepository::class.java)

        // runCatching turns the blocking call's failure into a value; the assertion only needs the
        // error's text to contain the expected check message.
        val error = runCatching { common.downloadFamilyImage(FamilyRequests.DownloadFamilyImage).blockingGet() }.exceptionOrNull()
        assertTrue(error.toString(), error.toString().contains("校验"))
        // Nothing is kept under the announced name, the preference stays unset, and isFamilyOpen
        // reports false, the opposite of the kept-zip case.
        assertFalse(File(GsResPaths.webZipFilePath, "0123456789abcdef0123456789abcdef.zip").exists())
        assertNull(webScreensPackage())
        assertFalse(common.isFamilyOpen(FamilyRequests.IsFamilyOpen("")).blockingGet())
    }
}
