package com.melvabex.gscommoncomponent.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import i.d0.d.nav.IntCallback;

/**
 * The app's own service (ARouter provider): start-up work, the app's name and main screen, and the
 * state check deep links wait for.
 */
public interface SGAppService extends IProvider {

    /** Class name of the app's main screen. */
    String getClassName();

    String getAppName();

    /** Called from Application.onCreate in the main process. */
    void onAppCreate(Application application);

    /** Work held back until the user has accepted the privacy terms. */
    void initAfterAuthority(Application application);

    /** Hands the callback 1 when the app may go on to its screens, another value when it may not. */
    void checkState(Context context, IntCallback callback);
}
