/*
 * Broadcast receiver that, for any broadcast it gets, creates a WeChat API instance and registers
 * the app with it. The app id comes from the WX_APP_ID meta-data entry of its own application.
 */
package com.melvabex.prilezo.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegistry extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null when the WX_APP_ID key is absent, and that null is passed on
            // to registerApp.
            String appId = appInfo.metaData.getString("WX_APP_ID");
            api.registerApp(appId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
