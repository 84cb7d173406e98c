/*
 * Takes the base activity through setup, pause and resume with a Robolectric controller. It checks
 * the lifecycle state, the white status bar applied during setup, and that a local ACTION_EXIT
 * broadcast finishes the activity.
 */
package com.quavatro.ingkee.base.ui.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IngKeeBaseActivityTest {

    @Test
    public void followsLifecycleTintsStatusBarAndClosesOnExitBroadcast() {
        // setup() runs create, start, post-create and resume, so the state is already RESUMED and
        // the tint has been applied.
        ActivityController<IngKeeBaseActivity> controller = Robolectric.buildActivity(IngKeeBaseActivity.class).setup();
        IngKeeBaseActivity activity = controller.get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertTrue(activity.statusBarTinted);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());

        controller.pause();
        assertEquals(Lifecycle.State.STARTED, activity.getLifecycle().getCurrentState());
        controller.resume();
        assertFalse(activity.isFinishing());

        // The broadcast is handled through the main looper, which is idled before isFinishing is
        // checked.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(IngKeeBaseActivity.ACTION_EXIT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
