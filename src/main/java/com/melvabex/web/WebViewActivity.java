/*
 * Hosts a single SGWebViewFragment in normal (not lazy) mode, reached through the ARouter path on
 * the class. onCreate injects the routed extras, sets the status bar, then reuses a tagged
 * fragment or makes a new one, gives it arguments from createArgs and puts it in the container.
 * Back presses are handed to the fragment. Closing the activity also clears and destroys the
 * JsBridgeDispatcher singleton.
 */
package com.melvabex.web;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvabex.gsbasecomponent.activity.BaseActivity;
import com.melvabex.web.view.SGWebViewFragment;

import androidx.annotation.Nullable;

import com.melvabex.base.util.statusbar.StatusBarHelper;
import web.inke.bridge.JsBridgeDispatcher;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/web/webActivity")
public class WebViewActivity extends BaseActivity {
    public static final String ARGUMENTS_KEY = "arguments";
    public SGWebViewFragment webViewFragment;

    @Autowired(name = "web_url")
    public String webUrl;

    @Autowired(name = "web_type")
    public int webType;


    @Autowired(name = "web_local_type")
    public int webLocalType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    /** Releases the shared JS dispatcher state when the page closes. */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so it happens on every close path that goes through finish().
        JsBridgeDispatcher.getInstance().clearTertiaryClient();
        JsBridgeDispatcher.getInstance().destroy();
    }

    @Override
    public void onBackPressed() {
        // The activity's own back handling is skipped; the fragment decides what back does.
        webViewFragment.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills webUrl, webType and webLocalType from the intent; they must be set before
        // createArgs reads them.
        ARouter.getInstance().inject(this);
        StatusBarHelper.setStatusBar(getWindow(), true);
        String webViewTag = WebViewFragment.class.getName();
        Fragment existingWebViewFragment = getSupportFragmentManager().findFragmentByTag(webViewTag);
        webViewFragment = existingWebViewFragment != null ? (SGWebViewFragment) existingWebViewFragment : new SGWebViewFragment();
        // Uses createArgs rather than the lazy variant used by WebLazyViewActivity.
        Bundle args = SGWebViewFragment.createArgs(webUrl, webType, webLocalType);
        webViewFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webViewFragment, webViewTag).commit();
    }

}
