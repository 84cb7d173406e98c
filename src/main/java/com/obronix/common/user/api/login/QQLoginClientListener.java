package com.obronix.common.user.api.login;

import com.obronix.common.baselibcomponent.base.BaseDataListener;

/**
 * Gets the logged-in user's model, or why the login failed.
 */
public interface QQLoginClientListener<T> extends BaseDataListener<T> {
    /** The user left QQ's sign-in without an answer. */
    default void onCancel() {
    }
}
