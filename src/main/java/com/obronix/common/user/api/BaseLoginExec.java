package com.obronix.common.user.api;

/**
 * One way of signing in (WeChat's is {@code app.login.wechat.WechatLoginExec}): it releases what it
 * holds once the sign-in is over.
 */
public abstract class BaseLoginExec {

    public abstract void release();
}
