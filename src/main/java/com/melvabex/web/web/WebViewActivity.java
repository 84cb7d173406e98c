/*
 * Hosts a WebFragment on the /web/webActivity route. onCreate passes loader options to QbSdk,
 * injects the intent extras, and sets a light status bar. It then reuses any fragment tagged with
 * WebFragment's class name, or creates one. The fragment gets arguments from
 * WebFragment.newInstance and goes into fragment_container. Unlike the lazy variant, it keeps the
 * default transitions.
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

import app.module.base.util.statusbar.StatusBarUtil;
import app.module.web.fragment.WebFragment;

import java.util.HashMap;

@Route(path = "/web/webActivity")
public class WebViewActivity extends BaseActivity {
    public static final String ARGUMENTS = "arguments";
    public WebFragment webFragment;
    @Autowired(name = "web_url")
    public String webUrl;
    @Autowired(name = "web_type")
    public int webType;
    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }
    @Override
    public void onBackPressed() {
        // Back handling goes only to the fragment, so the activity closes only if the fragment
        // makes it.
        webFragment.handleBackPressed();
    }
    @Override
    public void onCreate(@h0 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        // This runs after the QbSdk settings but must stay before newInstance, which reads the
        // injected fields.
        ARouter.getInstance().inject(this);

        StatusBarUtil.setLightStatusBar(getWindow(), true);

        String tag = WebFragment.class.getName();

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);

        // The fragment found by tag is reused, for example after recreation, instead of building a
        // new one.
        webFragment = (WebFragment) ((fragment == null) ? new WebFragment() : fragment);

        Bundle arguments = WebFragment.newInstance(webUrl,webType);

        webFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .b(R.id.fragment_container, webFragment, tag)
                .f();
    }
}
