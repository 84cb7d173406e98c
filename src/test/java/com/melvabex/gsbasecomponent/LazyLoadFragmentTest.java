/*
 * Checks when LazyLoadFragment calls loadData. Page counts each call, and the tests drive it
 * through the visibility hint and fragment transactions. The first test shows that a hidden page
 * does not load and that a repeated visible hint loads only once. The second shows that detaching
 * and then attaching, which gives the fragment a new view, loads again.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melvabex.gsbasecomponent.fragment.LazyLoadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyLoadFragmentTest {

    public static class Page extends LazyLoadFragment {
        int loads;

        @Override
        public int getLayoutId() {
            return R.layout.pick_photo_empty_layout;
        }

        @Override
        public void onFinishInflate() {
        }

        @Override
        public void initViews(View view) {
        }

        @Override
        public void loadData() {
            // The count is the only thing the tests check; each call adds one.
            loads++;
        }
    }

    @Test
    public void loadsOnceWhenTheViewExistsAndThePageIsVisible() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // commitNow has already created the view, so only this false hint keeps loadData from
        // running.
        page.setUserVisibleHint(false);
        assertEquals(0, page.loads);
        page.setUserVisibleHint(true);
        // A second true hint on a page that has already loaded leaves the count at 1.
        page.setUserVisibleHint(true);
        assertEquals(1, page.loads);
    }

    @Test
    public void aRecreatedViewLoadsAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // The hint is set before the fragment is added, so the load has to wait for the view that
        // commitNow creates.
        page.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // One load for the first view and one for the view rebuilt by attach, which gives 2.
        assertEquals(2, page.loads);
    }
}
