package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.base.BaseDataListener;

/**
 * Gets the logged-in user's model, or why the login failed.
 */
public interface WechatLoginListener<T> extends BaseDataListener<T> {
}
