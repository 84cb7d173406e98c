package com.obronix.common.user.we_chat.bean;

/**
 * WeChat's answer to the access-token request; errcode is set when it failed.
 */
public class AccessTokenBean {
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
    public String errcode;
    public String errmsg;
}
