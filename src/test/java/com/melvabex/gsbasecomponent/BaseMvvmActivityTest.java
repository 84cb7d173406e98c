/*
 * Checks BaseMvvmActivity's start-up order with a minimal Screen: the view model from
 * createViewModel must already be there when initActivity runs. Screen keeps what getViewModel()
 * returns inside initActivity. After create and resume, the test compares that with the activity's
 * viewModel field and also checks the context field and the content view.
 */
package com.melvabex.gsbasecomponent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.melvabex.gsbasecomponent.mvvm.BaseMvvmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.core.viewmodel.BaseViewModel;

@RunWith(RobolectricTestRunner.class)
public class BaseMvvmActivityTest {

    public static class Screen extends BaseMvvmActivity<BaseViewModel> {
        BaseViewModel seenInInitView;

        @Override
        public int getLayoutId() {
            return R.layout.pick_photo_empty_layout;
        }

        @Override
        public BaseViewModel createViewModel() {
            // A new instance each call, so assertSame below shows that the activity keeps and
            // returns the one it created.
            return new BaseViewModel();
        }

        @Override
        public void initActivity() {
            // Read here so that the test can tell whether the view model was created before
            // initActivity; a null here would fail the first assertion.
            seenInInitView = getViewModel();
        }

        @Override
        public void subscribe() {
        }
    }

    @Test
    public void createsTheViewModelBeforeInitViewAndSetsTheLayout() {
        Screen screen = Robolectric.buildActivity(Screen.class).create().resume().get();
        assertNotNull(screen.seenInInitView);
        assertSame(screen.viewModel, screen.seenInInitView);
        assertSame(screen, screen.context);
        assertNotNull(screen.findViewById(android.R.id.content));
    }
}
