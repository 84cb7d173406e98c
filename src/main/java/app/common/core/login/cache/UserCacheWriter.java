/*
 * Writes the last login's uid and raw answer into the "user_cache" preferences, replacing the
 * previous pair; a null model stores uid 0 while the raw text is still kept.
 */
package app.common.core.login.cache;

import android.content.Context;

import com.obronix.common.user.api.NvwaUserModel;

import app.base.AppContext;

/**
 * Keeps the raw login answer of the last logged-in user.
 */
public class UserCacheWriter {

    public static void save(NvwaUserModel model, String rawResult) {
        AppContext.getContext().getSharedPreferences("user_cache", Context.MODE_PRIVATE).edit()
                .putLong("uid", model != null ? model.uid : 0)
                .putString("raw", rawResult)
                .apply();
    }
}
