/*
 * Base activity that drives a LifecycleRegistry by hand, tints the status bar from class
 * annotations, and forwards results, permission answers and new intents to one static
 * ActivityCallback. Each lifecycle override calls super first and then hands the event to the
 * registry; pause, resume and destroy also reach pageView when a subclass has set one. Every
 * setContentView pads the first content child by the status bar height once tinting is on. An exit
 * broadcast receiver is registered in onCreate and removed in onDestroy, and it finishes the
 * activity that registered it.
 */
package com.quavatro.ingkee.base.ui.suit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.ui.core.base.common.page.LeakCleaner;
import app.ui.core.base.common.statusbar.DisableStatusBarTint;
import app.ui.core.base.common.statusbar.StatusBarStyle;
import app.ui.core.base.common.statusbar.StatusBarUtil;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IngKeeBaseActivity extends FragmentActivity implements LifecycleOwner {
    public static final String TAG = "BaseActivity";
    /**
     * Set true in onResume and false in onPause, each after the registry has received the event.
     */
    public boolean resumed = false;
    /**
     * Set in onCreate only on API 23 and up without DisableStatusBarTint; setupContentInset pads
     * nothing while it is false.
     */
    public boolean statusBarTinted = false;
    /**
     * Made on the first getLifecycle() call, which the base class makes in its constructor,
     * before field initializers run.
     */
    public LifecycleRegistry lifecycleRegistry;
    /**
     * Bound to the looper of the thread that builds the activity; onDestroy drops all of its
     * pending work.
     */
    public Handler handler = new Handler();
    public String pageName;
    /**
     * Set by subclasses; receives onPause, onResume and onDestroy from this activity.
     */
    public IngKeeBaseView pageView = null;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public IngKeeBaseView getPageView() {
        return pageView;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * Pads the first child of android.R.id.content by the status bar height and sets
     * fitsSystemWindows, so content under the tinted bar starts below it. Returns unchanged when
     * tinting is off, the content view is not a ViewGroup, or it has no children yet.
     */
    private void setupContentInset() {
        if (!statusBarTinted) {
            return;
        }
        View content = findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }
        ViewGroup contentGroup = (ViewGroup) content;
        if (contentGroup.getChildCount() <= 0) {
            return;
        }
        View child = contentGroup.getChildAt(0);
        applyStatusBarPadding(child);
        child.setFitsSystemWindows(true);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // The field has no initializer, so a registry made here during construction is not reset
        // to null when field initializers run.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        return lifecycleRegistry;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentStatusBar() {
        // The MP1503 model is left out.
        if (!"MP1503".equals(Build.MODEL)) {
            Window window = getWindow();
            // SDK 19 is KITKAT, the first level with FLAG_TRANSLUCENT_STATUS.
            if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        }
    }

    /**
     * One callback shared by all instances; setCallback replaces any earlier one, and volatile
     * makes a value set on one thread visible to others.
     */
    public static volatile ActivityCallback sCallback;

    public interface ActivityCallback {
        void onActivityResult2(IngKeeBaseActivity act, int requestCode, int resultCode, Intent data);

        void onRequestPermissionsResult2(IngKeeBaseActivity act, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        void onNewIntent2(IngKeeBaseActivity act, Intent intent);
    }

    public static void setCallback(ActivityCallback callback) {
        sCallback = callback;
    }

    public static ActivityCallback getCallback() {
        return sCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read once into a local so a concurrent setCallback(null) cannot clear it between the
        // null check and the call; the next two overrides do the same.
        ActivityCallback cb = getCallback();
        if (cb != null) {
            cb.onActivityResult2(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityCallback cb = getCallback();
        if (cb != null) {
            cb.onRequestPermissionsResult2(this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityCallback cb = getCallback();
        if (cb != null) {
            cb.onNewIntent2(this, intent);
        }
    }

    public static final String ACTION_EXIT = "com.quavatro.ingkee.exit";
    public static final String EXTRA_SOURCE_FROM = "source_from";

    /**
     * Non-static inner class, so finish() acts on the activity that owns this receiver; any other
     * action is ignored.
     */
    public final class ExitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_EXIT.equals(action)) {
                finish();
            }
        }
    }

    public ExitReceiver exitReceiver = new ExitReceiver();

    private void registerExitReceiver() {
        // LocalBroadcastManager delivers only within this process, so only ACTION_EXIT intents
        // sent through it reach the receiver.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(exitReceiver, new IntentFilter(ACTION_EXIT));
    }

    private void unregisterExitReceiver() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(exitReceiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registry gets each event after the matching super call; onStart, onResume, onPause,
        // onStop and onDestroy keep the same order.
        lifecycleRegistry.handleLifecycleEvent((Lifecycle.Event.ON_CREATE));

        // Tint the status bar unless the activity opts out.
        boolean disabled = getClass().isAnnotationPresent(DisableStatusBarTint.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !disabled) {
            statusBarTinted = true;
            int statusColor = Color.WHITE;
            int lightFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Defaults are a white bar with the light-status-bar flag; a StatusBarStyle annotation
            // on the subclass replaces both color and flag.
            StatusBarStyle bar = getClass().getAnnotation(StatusBarStyle.class);
            if (bar != null) {
                statusColor = bar.StatusColor();
                lightFlag = bar.SystemUiFlagType();
            }
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The second setSystemUiVisibility call replaces this one, so the final flags are
            // LAYOUT_FULLSCREEN plus the chosen light flag, without LAYOUT_STABLE.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusColor);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | lightFlag);
        }

        registerExitReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.handleLifecycleEvent((Lifecycle.Event.ON_DESTROY));

        unregisterExitReceiver();

        if (pageView != null) {
            pageView.onDestroy();
        }

        if (handler != null) {
            // A null token removes every pending callback and message, so none of them runs after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        LeakCleaner.clean(this);
        LeakCleaner.clean((Object) this);
        LeakCleaner.detach(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Color 0 is fully transparent, so after creation the window draws no background behind
        // the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Padding has to follow super so the new content child exists when setupContentInset looks
        // it up.
        setupContentInset();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupContentInset();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupContentInset();
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleRegistry.handleLifecycleEvent((Lifecycle.Event.ON_PAUSE));
        resumed = false;
        if (pageView != null) {
            pageView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent((Lifecycle.Event.ON_RESUME));
        resumed = true;
        if (pageView != null) {
            pageView.onResume();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent((Lifecycle.Event.ON_START));
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycleRegistry.handleLifecycleEvent((Lifecycle.Event.ON_STOP));
    }

    public void applyStatusBarPadding(View view) {
        if ("MP1503".equals(Build.MODEL)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces all four paddings: left, right and bottom become 0 and top becomes the
            // status bar height.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) this);
            view.setPadding(0, statusBarHeight, 0, 0);
        }
    }


    /**
     * Focuses the editor and asks the input method to show the keyboard; returns the input
     * method's answer, or false if any step throws.
     */
    public boolean showKeyboard(Context context, EditText editor) {
        try {
            editor.setFocusable(true);
            editor.setFocusableInTouchMode(true);
            editor.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(editor, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Hides the keyboard for whichever view has focus in act; nothing happens when act is null or
     * no view is focused.
     */
    public void hideKeyboard(Activity act) {
        if (act == null) {
            return;
        }
        try {
            View view = act.getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static interface BackKeyListener {
        public boolean onKeyUp(int keyCode, KeyEvent event);
    }

    public BackKeyListener keyListener;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A listener that returns true consumes the key; false falls through to the default
        // handling.
        if (keyListener != null) {
            if (keyListener.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setKeyListener(BackKeyListener listener) {
        keyListener = listener;
    }
}
