package com.obronix.common.user.we_chat.bean;

/**
 * A WeChat user's info (and the token it was read with).
 */
public class WxUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String access_token;
    public long expires_in;
    public String refresh_token;
}
