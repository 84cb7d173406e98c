package com.obronix.common.serviceinfo.api;

/**
 * Server config: maps a url key to its url, from the cached service-info answer.
 */
public interface ServiceInfoService {

    void init(String appKey, String publicUrl, String testUrl, String publicHost, String testHost, int publicEnv);

    String getUrl(String key);

    String getAppkey();

    void refresh();
}
