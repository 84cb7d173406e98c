package com.obronix.common.core.third;

/**
 * What the common SDK needs from service info: set it up, and look up a url by key.
 */
public interface ServiceInfoInterface {

    String getUrl(String key);

    void init(String appKey, String publicUrl, String testUrl, String publicHost, String testHost, int publicEnv);
}
