/*
 * Runs as a fullscreen portrait splash activity. It starts AppActivity right away, then sets up
 * deep-link handling through the MagicWindow SDK. The SDK is initialized only if AppActivity has
 * not set its init flag. Link callbacks that copy the "roomid" link parameter into
 * AppActivity.m_jumpRoomId are registered before the launch URI is routed.
 */
package com.melvabex.prilezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

public class SplashActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null once the last instance is destroyed.
     */
    static SplashActivity activity;
    /**
     * Read once from AppActivity's static flag when the instance is created; initMW passes it to
     * the SDK as its debug setting.
     */
    Boolean m_isDebugMode = AppActivity.m_isDebugMode;
    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        activity = this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.i("SplashActivity", "--- onCreate ---  start ");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        // REORDER_TO_FRONT brings an existing AppActivity forward instead of stacking a new one.
        Intent intent = new Intent(this, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        getIntent().addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        registerMW();

        SysApplication.getInstance().addActivity(this);
    }

    public void registerMW() {
        if (!AppActivity.m_isInitOk) {
            initMW();
        }
        // Callbacks must be registered before router runs, or a matched link would have no
        // handler.
        register(this);

        // A launch URI is routed through the callbacks; without one, checkYYB is called instead.
        Uri uri = getIntent().getData();
        if (uri != null)
            MagicWindowSDK.getMLink().router(uri);
        else
            MLink.getInstance(this).checkYYB();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        activity = null;
        super.onDestroy();
    }

    private void initMW() {
        MWConfiguration configs = new MWConfiguration(this);
        configs.setChannel("testin");
        //配置开启debug调试模式
        configs.setDebugModel(m_isDebugMode);
        //配置 Fragment 自动统计
        configs.setPageTrackWithFragment(true);
        //配置分享平台
        configs.setSharePlatform(0);

        MagicWindowSDK.initSDK(configs);
    }

    /**
     * 功能描述: activity注册
     *
     * @param: [activity activity 上下文]
     * @return: void
     */
    private void register(Context activity) {
        // Fallback for links that match no key; a link carrying roomid=42 stores "42".
        MLink.getInstance(activity).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                //这里是默认匹配
                AppActivity.m_jumpRoomId = paramMap.get("roomid");
                if (AppActivity.m_isDebugMode) {
                    Log.e("room info", AppActivity.m_jumpRoomId + "magic windows");
                }

            }
        });

        // Handles links matched to the "magicwindows" key, with the same effect as the default
        // callback.
        MLink.getInstance(activity).register("magicwindows", new MLinkCallback() {
            @Override
            public void execute(Map<String, String> paramMap, Uri uri, Context context) {
                //这里是magicwindows匹配
                AppActivity.m_jumpRoomId = paramMap.get("roomid");
                if (AppActivity.m_isDebugMode) {
                    Log.e("room info", AppActivity.m_jumpRoomId + "magic windows");
                }
            }
        });
    }
}
