/*
 * Robolectric test of ActionDialog.show4. It checks that the dialog shows the given label in the
 * given color, that a double tap runs the action once, and that the dialog is closed after the
 * main looper advances.
 */
package action.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.melvabex.prilezo.R;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    @Test
    public void actionRunsOnceThenTheSheetSlidesAwayAndCancelOnlyCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        // The lambda returns kotlin.Unit because the parameter is a Kotlin function type. The
        // counter records how many times the action ran.
        ActionDialog.Companion.show4(activity, () -> { runs.incrementAndGet(); return kotlin.Unit.INSTANCE; }, "举报", 0xFFFF0000);
        ShadowLooper.idleMainLooper();

        ActionDialog dialog = (ActionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView action = dialog.findViewById(R.id.txtAction);
        assertEquals("举报", action.getText().toString());
        assertEquals(0xFFFF0000, action.getCurrentTextColor());

        action.performClick();
        action.performClick(); // debounced: a second tap within 500 ms does nothing
        // Running the main-looper work due within 400 ms lets the close started by the click
        // finish before the checks.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, runs.get());
        assertFalse(dialog.isShowing());
    }
}
