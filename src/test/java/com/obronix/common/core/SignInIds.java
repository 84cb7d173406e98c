package com.obronix.common.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/** Gives the test app the sign-in meta-data that UserComponent reads (empty: not set up). */
public final class SignInIds {

    private SignInIds() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("WX_APP_ID", "");
        meta.putString("WX_APP_SECRET", "");
        meta.putString("QQ_KEY", "");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
    }
}
