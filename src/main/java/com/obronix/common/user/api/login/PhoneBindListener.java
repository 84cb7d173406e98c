package com.obronix.common.user.api.login;

import lib.user.login.impl.SimpleCallback;

/**
 * Told when the step has succeeded, or why it failed.
 */
public interface PhoneBindListener extends SimpleCallback {
}
