package com.obronix.common.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

/** Gives the test app the sign-in meta-data that UserComponent reads (empty: not set up); the manifest's other ids stay. */
public final class SignInIds {

    private SignInIds() {
    }

    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle meta = info.metaData == null ? new Bundle() : new Bundle(info.metaData);
        meta.putString("WX_APP_ID", "");
        meta.putString("WX_APP_SECRET", "");
        meta.putString("QQ_KEY", "");
        info.metaData = meta;
    }
}
