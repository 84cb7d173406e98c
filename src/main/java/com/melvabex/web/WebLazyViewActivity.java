/*
 * Hosts a single SGWebViewFragment in lazy mode, reached through the ARouter path on the class.
 * onCreate injects the three routed extras, reuses a fragment already registered under the
 * class-name tag or makes a new one, gives it lazy arguments and puts it in the container. Back
 * presses go to the fragment, and opening and closing use no enter animation and a fade-out exit.
 */
package com.melvabex.web;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvabex.gsbasecomponent.activity.BaseActivity;
import com.melvabex.web.view.SGWebViewFragment;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/web/webLazyActivity")
public class WebLazyViewActivity extends BaseActivity {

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

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this transition applies to the closing of this activity.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so whether the page leaves depends on the
        // fragment's handler.
        webViewFragment.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // Must run before createLazyArgs; without it webUrl stays null and both ints stay 0.
        ARouter.getInstance().inject(this);
        String webViewTag = SGWebViewFragment.class.getName();
        // After recreation the fragment manager may already hold a fragment with this tag, which
        // is reused so two web views are not stacked.
        Fragment existingWebViewFragment = getSupportFragmentManager().findFragmentByTag(webViewTag);
        webViewFragment = existingWebViewFragment != null ? (SGWebViewFragment) existingWebViewFragment : new SGWebViewFragment();
        Bundle args = SGWebViewFragment.createLazyArgs(webUrl, webType, webLocalType);
        webViewFragment.setArguments(args);
        // replace() with the same tag keeps just one fragment under that tag in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, webViewFragment, webViewTag).commit();
    }

}
