/*
 * Triggers ServiceInfoManager.refresh on a fixed schedule from app start, and once each after
 * login and after logout.
 */
package com.obronix.common.serviceinfo;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class RefreshStrategy {

    public final ServiceInfoManager serviceInfoManager;

    public RefreshStrategy(ServiceInfoManager serviceInfoManager) {
        this.serviceInfoManager = serviceInfoManager;
    }

    public void initOnAppStart() {
        // Initial delay 0 runs the first refresh immediately, then one every 10 minutes.
        RxExecutors.Computation.schedulePeriodically((Action0) serviceInfoManager::refresh, 0, 10, TimeUnit.MINUTES);
    }

    public void onLogin() {
        serviceInfoManager.refresh();
    }

    public void onLogout() {
        serviceInfoManager.refresh();
    }
}
