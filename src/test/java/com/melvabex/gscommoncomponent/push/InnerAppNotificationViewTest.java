/*
 * Attaches the banner view to an activity's content and moves the main looper's clock forward to
 * check its countdown. The listeners record "finished" when the countdown ends and "gone" when the
 * banner disappears. After three seconds neither has fired, while the title and body show the
 * entity's first two values. After two more seconds and removal from the window, both have fired,
 * in that order.
 */
package com.melvabex.gscommoncomponent.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.push.SGPushMsgEntity;

/** The in-app banner for a push: shows the push's title and body and counts down five seconds once shown. */
@RunWith(RobolectricTestRunner.class)
public class InnerAppNotificationViewTest {

    @Test
    public void bannerShowsThePushAndCountsDownOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InnerAppNotificationView view = new InnerAppNotificationView(activity);
        // Only the first two constructor values are checked, as the title and the body text.
        view.setData(new SGPushMsgEntity("Ann", "sent you a gift", "im_notify", "", 0L, "", ""));
        List<String> events = new ArrayList<>();
        view.setOnCountDownListener(() -> events.add("finished"));
        view.setOnDisappearListener(() -> events.add("gone"));

        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        // Three seconds after attaching is still inside the countdown, so the events list is
        // empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Ann / sent you a gift / []", view.titleView.getText() + " / " + view.contentView.getText() + " / " + events);

        // Two more seconds end the countdown, and removing the view from its parent then adds
        // "gone" after "finished".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((FrameLayout) activity.findViewById(android.R.id.content)).removeView(view);
        assertEquals("[finished, gone]", events.toString());
    }
}
