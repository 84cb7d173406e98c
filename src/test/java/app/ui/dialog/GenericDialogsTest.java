/*
 * Robolectric tests for three dialogs shown on a plain Activity: a two-button dialog with a toggle
 * row, a confirm dialog, and a loading dialog that is dismissed after a delay. Each test records
 * listener callbacks as strings in the calls list. It then compares the whole list, so the order
 * of the callbacks is checked as well as their number.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import app.ui.dialog3.ConfirmDialog;
import app.ui.dialog3.LoadingDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GenericDialogsTest {

    private Activity activity;
    /**
     * JUnit makes a new instance of the class for each test, so this list starts empty every time
     * and can be compared whole.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the activity to the resumed state, so the dialogs have a live window to
        // attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void twoButtonDialogClosesOnConfirmAndTogglesTheNextTimeTip() {
        TwoButtonDialog dialog = new TwoButtonDialog(activity);
        dialog.setOnBtnClickListener(new TwoButtonDialog.DialogActionListener() {
            @Override public void onConfirm(TwoButtonDialog d) { calls.add("confirm"); }
            @Override public void onStateChanged(TwoButtonDialog d, boolean checked) { calls.add("state " + checked); }
            @Override public void onCancel(TwoButtonDialog d) { calls.add("cancel"); }
        });
        dialog.setContentText("退出房间?");
        dialog.showStateLayout();
        dialog.show();

        // Two clicks on the state row switch the check on and then off, reported as "state true"
        // and then "state false". The dialog stays open through both clicks.
        dialog.stateLayout.performClick();
        dialog.stateLayout.performClick();
        assertTrue(dialog.isShowing());
        // Confirm is reported after the two state changes, and on this dialog it also closes it.
        dialog.confirmButton.performClick();
        assertEquals(java.util.Arrays.asList("state true", "state false", "confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogButtonsOnlyReportAndBackDismissesUnlessPrevented() {
        ConfirmDialog dialog = ConfirmDialog.create(activity);
        dialog.setOnBtnClickListener(new ConfirmDialog.ConfirmListener() {
            @Override public void onCancel(ConfirmDialog d) { calls.add("cancel"); }
            @Override public void onConfirm(ConfirmDialog d) { calls.add("confirm"); }
        });
        // The dialog is not cancelable, yet the lines below expect Back to close it once
        // preventBackDismiss is false. So whether Back closes it follows that flag, not only
        // cancelable.
        dialog.setCancelable(false);
        dialog.show();
        // Each button only reports its callback. The dialog must still be showing after both
        // clicks.
        dialog.confirmButton.performClick();
        dialog.cancelButton.performClick();
        assertEquals(java.util.Arrays.asList("confirm", "cancel"), calls);
        assertTrue(dialog.isShowing());

        dialog.setPreventBackDismiss(true);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        dialog.setPreventBackDismiss(false);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loadingDialogDismissesLaterAndTellsItsListenerOnce() {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setCustomDismissListener(() -> calls.add("dismissed"));
        dialog.setSubtitleText("加载中");
        dialog.show();
        // Dismissal is due at 1000 ms. Idling 500 ms leaves the dialog showing, and idling another
        // 600 ms (1100 in total) passes the due time and closes it.
        dialog.dismissDelayed(1000);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(dialog.isShowing());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
        // The custom dismiss listener fires exactly once for the delayed dismissal.
        assertEquals(java.util.Arrays.asList("dismissed"), calls);
        // The subtitle set before show() must still be visible after the dialog closes.
        assertEquals(View.VISIBLE, dialog.subtitleText.getVisibility());
    }
}
