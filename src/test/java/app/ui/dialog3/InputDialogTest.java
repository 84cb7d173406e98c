/*
 * Checks what InputDialog passes to its edit listener when the title bar's right subtitle is
 * clicked: the text trimmed and cut to the max length. With a limit of 5, " abc " arrives as "abc"
 * and "abcdefg" arrives as "abcde". The remaining value is expected to be 0 in both calls.
 */
package app.ui.dialog3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputDialogTest {

    @Test
    public void saveHandsOverTheTrimmedTextCutToTheLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputDialog dialog = new InputDialog(activity);
        final List<String> saved = new ArrayList<>();
        dialog.setMaxLength(5);
        dialog.setOnEditListener((text, d, remaining) -> saved.add(text + "/" + remaining));
        dialog.show();

        dialog.editText.setText(" abc ");
        dialog.titleBar.getRightSubTitle().performClick();
        dialog.editText.setText("abcdefg");
        dialog.titleBar.getRightSubTitle().performClick();

        assertEquals(2, saved.size());
        assertEquals("abc/0", saved.get(0));
        assertEquals("abcde/0", saved.get(1));
    }
}
