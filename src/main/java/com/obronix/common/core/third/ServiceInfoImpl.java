/*
 * Forwards service-info setup and URL lookups to ServiceInfoService obtained from ServiceLocator.
 * The service layer calls init before getUrl, so keys resolve against the configured environment.
 */
package com.obronix.common.core.third;

import com.obronix.common.serviceinfo.api.ServiceInfoService;

import app.service.ServiceLocator;

public class ServiceInfoImpl implements ServiceInfoInterface{
    @Override
    public String getUrl(String key) {
        return ServiceLocator.getInstance().getService(ServiceInfoService.class).getUrl(key);
    }

    @Override
    public void init(String appKey, String publicUrl, String testUrl, String publicHost, String testHost, int publicEnv) {
        ServiceLocator.getInstance().getService(ServiceInfoService.class).init(appKey, publicUrl, testUrl, publicHost, testHost, publicEnv);
    }
}
