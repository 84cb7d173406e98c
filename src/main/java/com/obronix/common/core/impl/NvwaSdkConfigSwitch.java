/*
 * Fetches server-side switches and keeps the crash-log switch in a process-wide singleton.
 * initNvwaConfig builds a request whose keys list holds KEY_CRASH_LOG_SWITCH and posts it through
 * HttpWorkerWrapper. It wraps the reply in NvwaHttpResponse and, on success, copies the matching
 * item's onoff into crash_log_switch. getCrashLogSwitch only reads that field, so it returns 0
 * until a successful reply has been handled.
 */
package com.obronix.common.core.impl;

import com.google.gson.annotations.SerializedName;
import com.obronix.common.baselibcomponent.base.BaseDataEntity;
import com.obronix.common.network.api.HttpWorkerWrapper;
import com.obronix.common.network.api.NvwaExtraParamEntity;
import com.obronix.common.network.api.NvwaHttpResponse;
import com.obronix.common.network.api.NvwaURLBuilder;
import com.obronix.common.network.api.RspNvwaDefault;

import lib.util.common.net.annotation.RequestAnnotations;
import app.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.functions.Action1;

public class NvwaSdkConfigSwitch {

    @RequestAnnotations.Url(builder = NvwaURLBuilder.class, urlKey = "DYNCONFIG_CFG_GET")
    public static class DynconfigReqParam extends NvwaExtraParamEntity {
        public DynconfigReqParam() {
        }
        @SerializedName("keys")
        public List<String> keys;

        {
            // The instance initializer creates the list before any constructor body runs, so
            // callers can add keys right after new DynconfigReqParam().
            keys = new ArrayList<>();
        }
    }

    public static class DynconfigEntity extends BaseDataEntity {
        @SerializedName("configs")
        public List<DynconfigItem> configs;


        public static class DynconfigItem extends BaseDataEntity {
            @SerializedName("key")
            public String key;
            @SerializedName("onoff")
            public int onoff;
            @SerializedName("data")
            public JSONObject data;

        }
    }


    public static final String KEY_CRASH_LOG_SWITCH = "nvwa_crash_log_switch";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one crash_log_switch.
     */
    public static final NvwaSdkConfigSwitch ourInstance = new NvwaSdkConfigSwitch();

    public static NvwaSdkConfigSwitch getInstance() {
        return ourInstance;
    }


    // 崩溃日志开关
    public int crash_log_switch;

    public int getCrashLogSwitch() {
        return crash_log_switch;
    }


    public void initNvwaConfig(){

        DynconfigReqParam param = new DynconfigReqParam();
        param.keys.add(KEY_CRASH_LOG_SWITCH);

        // The reply is handled in the two Action1 subscribers rather than returned, and each call
        // to this method issues a fresh request.
        HttpWorkerWrapper.post(param, new RspNvwaDefault<>(DynconfigEntity.class), null, (byte) 0).map(NvwaHttpResponse::new).subscribe(
                new Action1<NvwaHttpResponse<DynconfigEntity>>() {
                    @Override
                    public void call(NvwaHttpResponse<DynconfigEntity> dynconfigEntityNvwaHttpResponse) {
                        // A null response, an unsuccessful one, a null result entity or a null
                        // configs list all leave crash_log_switch unchanged.
                        if (dynconfigEntityNvwaHttpResponse != null && dynconfigEntityNvwaHttpResponse.isSuccess()){
                            DynconfigEntity dynconfigEntity = dynconfigEntityNvwaHttpResponse.getResultEntity();
                            if (dynconfigEntity != null && dynconfigEntity.configs != null){
                                for (DynconfigEntity.DynconfigItem item : dynconfigEntity.configs){
                                    // Keys match ignoring case, so "NVWA_CRASH_LOG_SWITCH" counts.
                                    // If several items match, the last one in the list wins.
                                    if (KEY_CRASH_LOG_SWITCH.equalsIgnoreCase(item.key)){
                                        crash_log_switch = item.onoff;
                                    }
                                }
                            }
                        }
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, so crash_log_switch keeps whatever value it
                        // had before this request.
                        Logger.log("NvwaSdkConfigSwitch", "initNvwaConfig() throwable = " + throwable.getMessage(), new Object[0]);
                    }
                }
        );
    }
}
