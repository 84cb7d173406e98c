package com.obronix.common.serviceinfo.model;

/**
 * One service-info entry: a url key and its url.
 */
public class ServerUrlModel {
    public String key;
    public String url;
}
