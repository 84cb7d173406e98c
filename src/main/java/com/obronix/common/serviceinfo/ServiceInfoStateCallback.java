package com.obronix.common.serviceinfo;

/**
 * Told when the service-info environment changes.
 */
public interface ServiceInfoStateCallback {

    void onEnvChanged(ServiceInfoManager.Environment env);
}
