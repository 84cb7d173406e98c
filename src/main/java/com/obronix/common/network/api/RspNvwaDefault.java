/*
 * Parses JSON responses into an entity of a given class and decides success from the error object.
 * isSuccess(JSONObject) first asks the registered HttpInterceptor for a global dialog when the
 * error carries a jump with a URL. It then stores dm_error and error_msg, passes them to the
 * interceptor and reports success only for code 0. parserBody fills resultEntity from the data
 * object, or from the whole body when data is absent.
 */
package com.obronix.common.network.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavatro.ingkee.network.http.responser.BaseInkeResponser;

import androidx.annotation.Nullable;

import app.service.ServiceLocator;
import app.log.Logger;
import app.context.json.BooleanDeserializer;

import org.json.JSONObject;

public class RspNvwaDefault<E> extends BaseInkeResponser {

    public static final String TAG = RspNvwaDefault.class.getSimpleName();
    public Class<E> mEntityClass;
    public E resultEntity;
    public final int JUMP_CODE = 302;
    public final String KEY_DATA = "data";
    public final String KEY_JUMP = "jump"; // 跳转字符串
    public JumpEntity jumpEntity;
    public Gson gson;

    public RspNvwaDefault(Class<E> entityClass) {
        mEntityClass = entityClass;
        BooleanDeserializer booleanDeserializer=new BooleanDeserializer();
        // Registered for both Boolean and boolean, so boxed and primitive fields alike go through
        // BooleanDeserializer.
        gson = new GsonBuilder().registerTypeAdapter(Boolean.class,booleanDeserializer).registerTypeAdapter(boolean.class,booleanDeserializer).create();
    }

    @Nullable
    public E getResultEntity() {
        return this.resultEntity;
    }

    public void setResultEntity(E entity) {
        this.resultEntity = entity;
    }

    @Override
    public boolean isSuccess() {
        return this.isSuccess;
    }

    @Override
    public boolean isSuccess(JSONObject objError) {
        if(objError!=null){
            if(objError.has(KEY_JUMP)){
                JSONObject jumpObj = objError.optJSONObject(KEY_JUMP);
                if(jumpObj!=null){
                    Gson jumpGson = new Gson();
                    jumpEntity = jumpGson.fromJson(jumpObj.toString(),JumpEntity.class);

                }
            }
            // The dialog is requested only when a jump with a non-empty URL has been parsed and an
            // interceptor is registered.
            if(jumpEntity!=null&&!jumpEntity.url.isEmpty()){
                HttpInterceptor httpInterceptor = ServiceLocator.getInstance().get(NvwaNetworkService.class).getHttpInterceptor();
                if(httpInterceptor!=null) httpInterceptor.excuteGlobalDialog(jumpEntity);
            }
        }


            // Without an error object the code is 0 and the call counts as success; for example
            // {"dm_error":500} gives code 500, the default message, and false.
            this.errorCode = objError != null ? objError.optInt("dm_error", 0) : 0;
        this.errorMessage = objError != null ? objError.optString("error_msg", "网络不稳定，请重试") : "网络不稳定，请重试";
        HttpInterceptor httpInterceptor = ServiceLocator.getInstance().get(NvwaNetworkService.class).getHttpInterceptor();
        if(httpInterceptor!=null){
            // Runs on every check, including code 0.
            httpInterceptor.excute(errorCode, errorMessage);
        }

        return this.errorCode == 0;
    }

    @Override
    public String getErrorMessage() {
        Logger.e(TAG, "errorCode:" + errorCode + "---errorMessage:" + super.getErrorMessage());
        // For example, code -1 with a non-empty stored message returns the generic network prompt;
        // any other case returns the stored message.
        if(errorCode==-1&&!TextUtils.isEmpty(super.getErrorMessage())){
            return "请检查网络后重试";
        }
        return super.getErrorMessage();
    }

    @Override
    public boolean parserBody(String body, JSONObject objReslut) {
        if (objReslut.has(KEY_DATA)) {
            JSONObject objData = objReslut.optJSONObject(KEY_DATA);
            // If data exists but is not an object, optJSONObject yields null and the method
            // returns false.
            this.resultEntity = objData == null ? null : gson.fromJson(objData.toString(), this.mEntityClass);
        } else {
            this.resultEntity = gson.fromJson(body, this.mEntityClass);
        }
        return this.resultEntity != null;
    }
}
