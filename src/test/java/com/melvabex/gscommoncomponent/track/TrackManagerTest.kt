package com.melvabex.gscommoncomponent.track

import com.melvabex.gscommoncomponent.track.code.LoginClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackManagerTest {

    @Test
    fun beanIsReportedUnderItsAnnotatedEventWithItsFields() {
        ShadowLog.clear()
        TrackManager.track(LoginClick().apply { platform = "phone" })

        val logs = ShadowLog.getLogsForTag("Trackers")
        assertEquals(1, logs.size)
        val line = logs[0].msg
        assertTrue(line, line.contains("\"eid\":\"login_click\""))
        assertTrue(line, line.contains("\"etype\":\"action\""))
        assertTrue(line, line.contains("\"rt\":true"))
        assertTrue(line, line.contains("\"platform\":\"phone\""))
    }

    @Test
    fun objectWithoutTrackAnnotationIsNotReported() {
        ShadowLog.clear()
        TrackManager.track(Any())
        assertTrue(ShadowLog.getLogsForTag("Trackers").isEmpty())
    }
}
