package com.obronix.common.user.api;

import lib.user.login.impl.SimpleCallback;

/**
 * Told whether the stored session is still valid (onSuccess) or not (onError).
 */
public interface SessionCheckListener extends SimpleCallback {
}
