/*
 * Activity that shows one page view in a container and lets the user swipe the whole window away
 * to finish. onCreate sets the enter animation before super, sets the container layout, which
 * wraps the decor content in a FullSwipeBackLayout, and then calls initContent. A swipe reaching
 * full progress finishes with no transition, and finish otherwise plays the slide-out exit.
 */
package com.quavatro.ingkee.base.ui.suit;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.ingkee.base.ui.R;
import com.quavatro.ingkee.swipeback.FullSwipeBackLayout;

import app.ui.core.base.common.page.PageViewFactory;
import app.ui.core.helper.SwipeBackUtil;
import androidx.core.content.ContextCompat;

public abstract class OnePageSwipebackActivity extends IngKeeBaseActivity {

	public int contentColor() {
		return R.color.inke_color_29;
	}

	public FullSwipeBackLayout swipeBackLayout;

	public void openPage(Class<?> pageClz, ViewParam param) {
		if (pageClz == null) {
			return;
		}
		// The page replaces pageView, so the base activity forwards pause, resume and destroy to
		// it; a null result leaves pageView null and adds nothing.
		pageView = PageViewFactory.create(this, pageClz, param);
		if (pageView == null) {
			return;
		}
		ViewGroup parent = getContainer();
		parent.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pageView.markDismissed();
		pageView.onShow();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		enterAnimation();
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.container);
		getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, contentColor())));
		initContent();
	}

	public abstract void initContent();

	public void initSwipeBack() {
		// Runs after every setContentView but builds the layout only when none exists or the old
		// one has been detached.
		if (swipeBackLayout == null || swipeBackLayout.getParent() == null) {
			swipeBackLayout = new FullSwipeBackLayout(this);
			swipeBackLayout.addOnSwipeProgressChangedListener(new FullSwipeBackLayout.OnSwipeProgressChangedListener() {

				@Override
				public void onSwipeProgressChanged(float curProgress, float lastProgress) {
					// Either progress value reaching 1.0 counts as a full swipe.
					if (curProgress >= 1.0f ||lastProgress >= 1.0f) {
						finish();
						// finish() has already set the slide-out exit; this later call replaces it
						// with no animation.
						overridePendingTransition(0, 0);
					}
				}
			});
			SwipeBackUtil.prepare(this);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			// The decor's first child is moved inside swipeBackLayout, which takes its place, so
			// all content moves with the swipe.
			final ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
			ViewGroup parentView = (ViewGroup)decorView.getChildAt(0);

			decorView.removeView(parentView);
			swipeBackLayout.addView(parentView);
			decorView.addView(swipeBackLayout);

		}
	}

	public void releaseSwipeBack() {
		if (swipeBackLayout != null) {
			swipeBackLayout.release();
		}
	}

	public ViewGroup getContainer() {
		ViewGroup container = (ViewGroup) findViewById(R.id.container);
		return container;
	}

	public FullSwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	public void enterAnimation() {
		overridePendingTransition(R.anim.slide_right_in, 0);
	}

	public void exitAnimation() {
		overridePendingTransition(0, R.anim.slide_right_out);
	}

	@Override
	public void finish() {
		super.finish();
		exitAnimation();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initSwipeBack();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initSwipeBack();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initSwipeBack();
	}
}
