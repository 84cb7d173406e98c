/*
 * Shows a WebFragment on the /web/webLazyActivity route with no enter animation and a fade-out on
 * exit. onCreate injects web_url and web_type, passes two loader options to QbSdk, then gets the
 * fragment. It reuses one already registered under the class-name tag or creates a new one, gives
 * it arguments from WebFragment.newLazyInstance, and places it in fragment_container.
 */
package com.melvabex.web.web;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import c.b.h0;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.smtt.sdk.QbSdk;
import com.melvabex.gsbasecomponent.activity.BaseActivity;
import com.melvabex.web.R;

import app.module.web.fragment.WebFragment;

import java.util.HashMap;

@Route(path = "/web/webLazyActivity")
public class WebLazyViewActivity extends BaseActivity {
    public WebFragment webFragment;
    @Autowired(name = "web_url")
    public String webUrl;
    @Autowired(name = "web_type")
    public int webType;
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so whether the screen closes depends on
        // handleBackPressed.
        webFragment.handleBackPressed();
    }
    @Override
    public void onCreate(@h0 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no enter animation
        overridePendingTransition(0, 0);
        // This must run before newLazyInstance reads webUrl and webType, or they would still be
        // null and 0.
        ARouter.getInstance().inject(this);

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        String tag = WebFragment.class.getName();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        webFragment = (WebFragment) ((fragment == null) ? new WebFragment() : fragment);

        Bundle arguments = WebFragment.newLazyInstance(webUrl,webType);

        // Arguments are set even on a reused fragment, so it always gets the current intent's
        // values.
        webFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .b(R.id.fragment_container, webFragment, tag)
                .f();
    }
}
