/*
 * Base fragment with two helpers: hiding the soft keyboard for a given window token, and padding a
 * view's top by the status bar height, which is skipped on the MP1503 model, below API 19 and for
 * a null view.
 */
package com.quavatro.ingkee.base.ui.suit;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import app.ui.core.base.common.statusbar.StatusBarUtil;

public abstract class IngKeeBaseFragment extends Fragment {

	public void hideKeyboard(Activity act, IBinder token) {
		if (act == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(token, 0);
	}

	public void applyStatusBarPadding(View view) {
		if ("MP1503".equals(Build.MODEL)) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && view != null) {
			// Left, right and bottom padding are reset to 0.
			view.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
		}
	}
}
