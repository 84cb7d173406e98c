/*
 * Adds nothing to SimpleCallback; marks callbacks for saving the user model.
 */
package com.obronix.common.user.api;

import lib.user.login.impl.SimpleCallback;

public interface SaveUserModelListener extends SimpleCallback {
}
