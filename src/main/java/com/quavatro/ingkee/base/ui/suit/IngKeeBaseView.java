/*
 * FrameLayout base for pages hosted by an activity, holding a page name, parameters, a parent page
 * and an optional PageLoader. The host calls onResume, onPause and onDestroy; here onResume and
 * onPause only track the resumed flag, while onDestroy, onShow and onLoad are empty hooks for
 * subclasses. A loader made with the default callback marks the page dismissed when it is
 * dismissed.
 */
package com.quavatro.ingkee.base.ui.suit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.core.base.common.page.DisplayConfig;
import app.ui.core.base.common.page.LoaderDismissListener;
import app.ui.core.base.common.page.PageLoader;
import app.ui.core.base.common.page.ParentAware;

public class IngKeeBaseView extends FrameLayout implements ParentAware {
	public LayoutInflater layoutInflater;
	public boolean dismissed;
	public ViewParam viewParam;
	public IngKeeBaseView parentView;
	public PageLoader loader;
	public String pageId = "";
	public String pageName = "";
	public boolean resumed = false;

	/**
	 * Default listener for the createLoader overloads that take no callback; its onDismiss sets
	 * dismissed.
	 */
	public LoaderDismissListener loadCallback = new LoaderDismissListener() {
		@Override
		public void onDismiss() {
			markDismissed();
		}
	};

	/**
	 * Set the name of current view
	 */
	public void setPageName(String name) {
		pageName = name;
	}

	public IngKeeBaseView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// Constructors run this first, so viewParam is still null here and every view starts with
		// a new ViewParam.
		if (null == viewParam) {
			viewParam = new ViewParam();
		}
		// Consume touches so that views underneath do not receive them.
		setClickable(true);
		// Failures from DisplayConfig are printed and ignored so construction still completes.
		try {
			if (DisplayConfig.shouldHideNavigation()) {
				setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IngKeeBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Each createLoader call replaces the stored loader; only this overload also returns it.
	 */
	public PageLoader createLoader(ViewGroup parent) {
		loader = new PageLoader(getContext(), parent, loadCallback);
		return loader;
	}

	public void createLoader(ViewGroup parent, LoaderDismissListener callback) {
		loader = new PageLoader(getContext(), parent, callback);
	}

	public void createLoader(ViewGroup parent, int style) {
		loader = new PageLoader(getContext(), parent, loadCallback, style);
	}

	public void createLoader(ViewGroup parent, int style, LoaderDismissListener callback) {
		loader = new PageLoader(getContext(), parent, callback, style);
	}

	public void createLoader(ViewGroup parent, String id) {
		loader = new PageLoader(getContext(), parent, loadCallback);
		// Same as the first overload, but tags the loader with id.
		loader.setLoaderId(id);
	}

	public boolean isActivityFinishing() {
		Context ctx = getContext();
		// A context that is not an Activity instance, such as a wrapper around one, makes this
		// report false.
		if (null != ctx && ctx instanceof Activity) {
			final Activity activity = (Activity) ctx;
			return activity.isFinishing();
		}
		return false;
	}

	public boolean isResumed() {
		return resumed;
	}

	public void onPause() {
		if (resumed) {
			resumed = false;
		}
	}

	public void onResume() {
		resumed = true;
	}

	public void onDestroy() {

	}

	public void markDismissed() {
		this.dismissed = true;
	}

	@Override
	public IngKeeBaseView getParentView() {
		return parentView;
	}

	public ViewParam getViewParam() {
		return viewParam;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setContentView(int layoutId) {
		layoutInflater = LayoutInflater.from(getContext());
		// attachToRoot true adds the inflated views as children of this page.
		layoutInflater.inflate(layoutId, this, true);
	}

	public void onShow() {
	}

	public void onLoad() {
	}

	@Override
	public void setParentView(IngKeeBaseView parentView) {
		this.parentView = parentView;

	}

	public void setViewParam(ViewParam param) {
		// Plain replacement; a null param is accepted and replaces the default one.
		if (viewParam != param) {
			viewParam = param;
		}
	}

}
