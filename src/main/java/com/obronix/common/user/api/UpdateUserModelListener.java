/*
 * Adds nothing to SimpleCallback; a separate type for user-model update callbacks.
 */
package com.obronix.common.user.api;

import lib.user.login.impl.SimpleCallback;

public interface UpdateUserModelListener extends SimpleCallback {
}
