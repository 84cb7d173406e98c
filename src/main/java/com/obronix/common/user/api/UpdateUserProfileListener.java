/*
 * Adds nothing to SimpleCallback; UserSDK and UserService use it for profile updates.
 */
package com.obronix.common.user.api;

import lib.user.login.impl.SimpleCallback;

public interface UpdateUserProfileListener extends SimpleCallback {

}
