/*
 * Checks that ViewObservables delivers a view's clicks (as the view itself) and its text changes
 * (as the Editable) to subscribers. After unsubscribing, nothing more is delivered and the click
 * listener is gone.
 */
package i.u.c.b.b.rxbinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class ViewObservablesTest {

    @Test
    public void clicksAndTextChangesReachTheSubscriberUntilItUnsubscribes() {
        EditText view = new EditText(RuntimeEnvironment.getApplication());
        final List<Object> seen = new ArrayList<>();
        // The subscriptions are kept so that both can be cancelled below.
        Subscription clicks = ViewObservables.clicks(view).subscribe(v -> seen.add(v));
        Subscription texts = ViewObservables.textChanges(view).subscribe((Editable e) -> seen.add(e.toString()));

        view.performClick();
        view.setText("ab");
        // One click and one text change give exactly two items, with the click first.
        assertEquals(2, seen.size());
        assertEquals(view, seen.get(0));
        assertEquals("ab", seen.get(1));

        clicks.unsubscribe();
        texts.unsubscribe();
        // Unsubscribing the click stream must remove the listener it set on the view.
        assertFalse(view.hasOnClickListeners());
        view.setText("abc");
        // The later text change must add nothing, so the count stays at 2.
        assertEquals(2, seen.size());
    }
}
