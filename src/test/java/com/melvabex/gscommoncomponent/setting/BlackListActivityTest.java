/*
 * Fills the server's black list through UserActionApi calls made as the signed-in user, then opens
 * BlackListActivity and polls until its RecyclerView shows the expected rows. One test removes the
 * first row and checks both the screen and the server. The other blacklists 25 users and checks
 * that the list grows from 20 to 25 once it is scrolled to the last loaded item. The two private
 * helpers idle the main looper and sleep between checks, because the server's answers arrive
 * asynchronously.
 */
package com.melvabex.gscommoncomponent.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.melvabex.gscommoncomponent.R;
import com.melvabex.gscommoncomponent.api.useraction.UserActionApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.server.AppServerRule;

/** The black list screen: the server's black list in rows; removing a row takes the user off it. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

    @Rule
    public final AppServerRule sdk = new AppServerRule();

    @Test
    public void showsTheBlackListAndRemovesAUser() throws Exception {
        sdk.awaitKey("SG_FEEDBACK_USER_BLOCK_LIST");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Signs in as user 5, so the pullBlack calls below are made on that user's behalf and the
        // screen loads that user's list.
        sdk.signIn(5);
        Map<String, Object> first = sdk.server.store().newUser();
        first.put("nick", "first");
        Map<String, Object> second = sdk.server.store().newUser();
        second.put("nick", "second");
        UserActionApi api = new UserActionApi();
        // Blocking on each request with toBlocking().first() puts both users on the list before
        // the screen loads it. The rows are then expected in the same order, first then second.
        for (Map<String, Object> user : new Map[]{first, second}) {
            // The same "all" value is passed when the block is checked at the end.
            api.pullBlack(new UserActionApi.ReqPullBlackParam((Long) user.get("uid"), "all")).toBlocking().first();
        }

        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        await(list, 2);
        assertEquals("first", ((TextView) list.getChildAt(0).findViewById(R.id.tv_black_nick)).getText().toString());

        // Removing the first row should drop it and leave "second" as the only row.
        list.getChildAt(0).findViewById(R.id.tv_black_remove).performClick();
        await(list, 1);
        assertEquals("second", ((TextView) list.getChildAt(0).findViewById(R.id.tv_black_nick)).getText().toString());
        // The server no longer reports "first" as blocked, so the removal reached the server and
        // not only the adapter.
        assertFalse(api.checkInBlack(new UserActionApi.ReqCheckInBlackParam((Long) first.get("uid"), "all"))
                .toBlocking().first().getResultEntity().state);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        sdk.awaitKey("SG_FEEDBACK_USER_BLOCK_LIST");
        Fresco.initialize(RuntimeEnvironment.getApplication());
        sdk.signIn(6);
        UserActionApi api = new UserActionApi();
        for (int i = 0; i < 25; i++) {
            long uid = (Long) sdk.server.store().newUser().get("uid");
            api.pullBlack(new UserActionApi.ReqPullBlackParam(uid, "all")).toBlocking().first();
        }

        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // The first load brings 20 of the 25 users.
        awaitItems(activity, 20);
        // Scrolling to the last loaded item triggers the next load, which brings the count to 25.
        list.scrollToPosition(19);
        awaitItems(activity, 25);
    }

    private static void awaitItems(BlackListActivity activity, int items) throws InterruptedException {
        // Up to 200 rounds of idling plus a 25 ms sleep, about five seconds, before the count is
        // asserted. The final assertion fails with both counts if they never match.
        for (int i = 0; i < 200 && activity.mAdapter.getItemCount() != items; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(items, activity.mAdapter.getItemCount());
    }

    /**
     * Same wait as awaitItems, but it counts attached child views, which are only the rows laid
     * out on screen rather than all of the adapter's items.
     */
    private static void await(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && list.getChildCount() != rows; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(rows, list.getChildCount());
    }
}
