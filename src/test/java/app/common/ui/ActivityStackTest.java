/*
 * Checks that ActivityStack keys entries by activity class. A second Activity replaces the first,
 * and removing the first returns the stored second. The key for the class name is then empty.
 */
package app.common.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {
    @Test
    public void keepsOneActivityPerClassAndRemovesByClass() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        ActivityStack.INSTANCE.add(first);
        ActivityStack.INSTANCE.add(second);
        assertSame(second, ActivityStack.INSTANCE.findByClass(Activity.class));
        assertSame(second, ActivityStack.INSTANCE.remove(first));
        assertNull(ActivityStack.INSTANCE.findByKey(Activity.class.getName()));
    }
}
