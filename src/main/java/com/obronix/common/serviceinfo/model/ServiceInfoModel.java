package com.obronix.common.serviceinfo.model;

/**
 * A service-info answer as cached on disk.
 */
public class ServiceInfoModel {
    public ServiceInfoData data;
}
