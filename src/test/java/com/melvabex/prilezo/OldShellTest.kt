/*
 * Robolectric tests start the older shell from a link: SplashActivity receives the link, must
 * start AppActivity, and the test then builds that activity. The tests call the static entry
 * points Lua would call on AppActivity and EMClientService. They then read what the Lua bridge
 * recorded with luaCalls, matching each call to the handler number the test registered. Tests that
 * log in to IM log out at their end.
 */
package com.melvabex.prilezo

import android.content.Intent
import android.net.Uri
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.awaitMain
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The older (Cocos) version's start: its splash, the Lua game shell AppActivity and its IM bridge.
 * The shell is never destroyed here: its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner::class)
class OldShellTest {

    /** What Lua's function [handler] was called with, in order. */
    private fun luaCalls(handler: Int) =
        Cocos2dxLuaJavaBridge.calls().filter { it.startsWith("$handler:") }.map { JSONObject(it.substringAfter(':')) }

    /**
     * The splash must start AppActivity next, and the shell is built from that intent, so the link
     * reaches the shell as its extras.
     */
    private fun startShell(link: String): AppActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(AppActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(AppActivity::class.java, next).setup().get()
    }

    @Test
    fun aSharedRoomLinkOpensTheShellWhichHandsTheRoomToLuaOnce() {
        val shell = startShell("prilezo://magicwindows?roomid=1024")
        // Asking twice with handler 11 lets the check see that the room goes to Lua only once.
        AppActivity.getJumpRoomId(11)
        AppActivity.getJumpRoomId(11)
        val played = CountDownLatch(1)
        // The latch's task is queued on the GL thread after the two calls, and the wait ends when
        // it has run.
        shell.runOnGLThread { played.countDown() }
        assertTrue(played.await(5, TimeUnit.SECONDS))
        // Exactly one call to handler 11, carrying the link's roomid of 1024.
        assertEquals(listOf("1024"), luaCalls(11).map { it.getString("roomid") })
    }

    @Test
    fun anImSignInIsReportedToLuasCallback() {
        val shell = startShell("prilezo://room")
        // the shell starts the IM client a moment after it opens
        assertTrue(awaitMain(tickMs = 100) { EMClientService.mActivity === shell })
        EMClientService.registerIMCallback(21)
        EMClientService.loginIM("lua-user", "secret")
        assertTrue(awaitMain(tickMs = 100) { luaCalls(21).any { it.getString("event") == "loginIM" } })
        // The first loginIM call to handler 21 must carry "success" as its data.
        assertEquals("success", luaCalls(21).first { it.getString("event") == "loginIM" }.getString("data"))
        // Logs out so the IM client is not left signed in after the test.
        EMClientService.logoutIM()
    }

    @Test
    fun luaAsksTheUnreadCountOfAUserNotYetChattedWith() {
        val shell = startShell("prilezo://room")
        assertTrue(awaitMain(tickMs = 100) { EMClientService.mActivity === shell })
        EMClientService.registerIMCallback(22)
        EMClientService.loginIM("lua-user", "secret")
        assertTrue(awaitMain(tickMs = 100) { luaCalls(22).any { it.getString("event") == "loginIM" } })
        // "nobody" is a user no chat was ever held with.
        EMClientService.getUnReadMessageCount("nobody")
        assertTrue(awaitMain(tickMs = 100) { luaCalls(22).any { it.getString("event") == "getUnReadMessageCount" } })
        // The count reaches Lua as the string "0", not as a number.
        assertEquals("0", luaCalls(22).first { it.getString("event") == "getUnReadMessageCount" }.getString("unreadMsgCount"))
        EMClientService.logoutIM()
    }

    @Test
    fun luaJoinsAVoiceRoomMutedAndLeavesIt() {
        startShell("prilezo://room")
        AppActivity.initVoiceEngine("""{"agora_app_id":"app-1"}""")
        AppActivity.joinLantaRen("room-1", "42", "key-1", 31)
        // The engine is read through the main activity's worker thread, so the checks see the
        // engine the join used.
        val engine = AppActivity.getMainActivity().workerThread.rtcEngine
        assertTrue(awaitMain { engine.channel == "room-1" })
        // The join leaves local audio muted.
        assertTrue(engine.isLocalAudioMuted)
        AppActivity.leaveRoom()
        // The channel is already null when leaveRoom returns, with no wait.
        assertNull(engine.channel)
    }
}
