package com.wellara.core.network.model;

import com.wellara.core.network.IKNetworkManager;

import java.util.Map;

/**
 * One HTTP request for IKNetworkManager: url, method, body encoding and body fields.
 */
public class BaseRequest {
    public String reqUrl;
    public IKNetworkManager.REQ_TYPE reqType = IKNetworkManager.REQ_TYPE.GET;
    public IKNetworkManager.BUILD_TYPE buildType = IKNetworkManager.BUILD_TYPE.JSON;
    public Map<String, Object> reqBody;
}
