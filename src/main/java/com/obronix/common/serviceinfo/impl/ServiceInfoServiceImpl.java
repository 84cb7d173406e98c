/*
 * Implements ServiceInfoService by storing the init settings in ServiceInfoStorage and passing url
 * lookups and refreshes to the ServiceInfoManager singleton.
 */
package com.obronix.common.serviceinfo.impl;

import com.obronix.common.serviceinfo.ServiceInfoManager;
import com.obronix.common.serviceinfo.ServiceInfoStorage;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

/**
 * ServiceInfoService over ServiceInfoManager; init keeps the settings in ServiceInfoStorage.
 */
public class ServiceInfoServiceImpl implements ServiceInfoService {

    @Override
    public void init(String appKey, String publicUrl, String testUrl, String publicHost, String testHost, int publicEnv) {
        // init only stores the settings and triggers no refresh.
        ServiceInfoStorage.save(appKey, publicUrl, testUrl, publicHost, testHost, publicEnv);
    }

    @Override
    public String getUrl(String key) {
        return ServiceInfoManager.getInstance().getUrl(key);
    }

    @Override
    public String getAppkey() {
        // Read from storage, so this is empty until init has run.
        return ServiceInfoStorage.getAppKey();
    }

    @Override
    public void refresh() {
        ServiceInfoManager.getInstance().refresh();
    }
}
