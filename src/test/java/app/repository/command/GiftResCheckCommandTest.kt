package app.repository.command

import android.content.Context
import android.net.Uri
import android.os.Looper
import com.galtavel.commandmanager.AutoCommandsImpl
import com.melvabex.prilezo.SGApplication
import gaia.command.CommandManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.AppServerRule

/**
 * The gift resource check the command manager runs when it starts: the command asks the server (through
 * the common repository) for the resources newer than the kept version, and the device moves to
 * the newest one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SGApplication::class)
class GiftResCheckCommandTest {

    @get:Rule
    val sdk = AppServerRule()

    @Test
    fun theCheckMovesTheResourcesToTheServersNewestVersion() {
        sdk.server.store().table("gift_resources")["dice"] = mapOf(
            "id" to "dice", "name" to "dice.png", "res_url" to sdk.server.url() + "/files/dice.png",
            "res_md5" to "", "path" to "7", "compress" to 0
        )
        val app = RuntimeEnvironment.getApplication()
        // the platform creates the manifest's GaiaCommandManagerInitializer, which starts the manager
        // (once per process: a test run shares it between tests)
        if (CommandManager.getInstance() == null) {
            app.contentResolver.acquireContentProviderClient(Uri.parse("content://com.melvabex.prilezo.gaia-command-manager-init"))!!.close()
        } else {
            CommandManager.getInstance().enqueueCommands(AutoCommandsImpl().commands)
        }

        val kept = app.getSharedPreferences("sg_res_storage", Context.MODE_PRIVATE)
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (kept.getString("key_sg_res_version", null) != null) break
            Thread.sleep(50)
        }
        assertEquals("7", kept.getString("key_sg_res_version", null))
        assertTrue(GsResPaths.getCurrentResPath(), GsResPaths.getCurrentResPath().endsWith("res_7"))
    }
}
