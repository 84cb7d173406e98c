/*
 * Abstract facade over UserService for one user model type. init fetches the service registered
 * under UserService.class and hands it the subclass's model class; every other method passes its
 * arguments to the service and returns whatever the service returns. init must run before any
 * other call, because userService stays null until then and each delegate would throw
 * NullPointerException. A few methods are renamed on the way through, and one overload turns a map
 * into JSON before delegating.
 */
package com.obronix.common.user.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obronix.common.baselibcomponent.utils.gson.NwGson;
import com.obronix.common.user.api.login.LogoffListener;
import com.obronix.common.user.api.login.NewPhoneRebindCodeListener;
import com.obronix.common.user.api.login.NewPhoneRebindListener;
import com.obronix.common.user.api.login.OldPhoneRebindCodeListener;
import com.obronix.common.user.api.login.OldPhoneRebindListener;
import com.obronix.common.user.api.login.PhoneBindCodeListener;
import com.obronix.common.user.api.login.PhoneBindListener;
import com.obronix.common.user.api.login.PhoneLoginCodeListener;
import com.obronix.common.user.api.login.PhoneLoginListener;
import com.obronix.common.user.api.login.QQLoginClientListener;
import com.obronix.common.user.api.login.VisitorLoginListener;
import com.obronix.common.user.api.login.WechatBindClientListener;
import com.obronix.common.user.api.login.WechatBindListener;
import com.obronix.common.user.api.login.WechatLoginClientListener;
import com.obronix.common.user.api.login.WechatLoginListener;

import java.util.Map;

import app.service.ServiceLocator;

public abstract class UserSDK<T extends NvwaUserModel> {

    /**
     * Public and mutable, so the delegate can be replaced after init; every method reads this
     * field on each call.
     */
    public UserService<T> userService = null;

    public void init(Context context) {
        userService = ServiceLocator.getInstance().getService(UserService.class);
        // getModelClass is called here once; the service receives the Class object, not an
        // instance.
        userService.init(context, getModelClass());
    }

    /**
     * Must return the class matching T; it reaches the service only through init.
     */
    public abstract Class<T> getModelClass();

    public void loginByWeChatClient(WechatLoginClientListener listener) {
        userService.loginByWeChatClient(listener);
    }

    public void loginByWeChat(Bundle bundle, WechatLoginListener<T> listener) {
        userService.loginByWeChat(bundle, listener);
    }

    public void loginByWeChat(String code, WechatLoginListener<T> listener) {
        userService.loginByWeChat(code, listener);
    }

    /**
     * Delegates to loginByQQ, whose listener parameter is raw in UserService.
     */
    public void loginByQQClient(Activity activity, QQLoginClientListener<T> listener) {
        userService.loginByQQ(activity, listener);
    }

    /**
     * fromScene is passed through unchanged; the service declares the listener without its type
     * argument.
     */
    public void visitorLogin(int fromScene, VisitorLoginListener<T> loginListener) {
        userService.visitorLogin(fromScene, loginListener);
    }

    public void bindByWechatClient(WechatBindClientListener wechatLoginCallback) {
        userService.bindByWechatClient(wechatLoginCallback);
    }

    public void bindByWechat(String code, WechatBindListener bindListener) {
        userService.bindByWechat(code, bindListener);
    }

    public void bindByWechat(Bundle bundle, WechatBindListener bindListener) {
        userService.bindByWechat(bundle, bindListener);
    }

    public void phoneBind(String phone, String code, String ticket, PhoneBindListener bindListener) {
        userService.phoneBind(phone, code, ticket, bindListener);
    }

    public void phoneReBindOldCheck(String phone, String code, String ticket, OldPhoneRebindListener bindListener) {
        userService.phoneReBindOldCheck(phone, code, ticket, bindListener);
    }

    public void phoneReBindNewCheck(String phone, String code, String ticket, NewPhoneRebindListener bindListener) {
        userService.phoneReBindNewCheck(phone, code, ticket, bindListener);
    }

    /**
     * The app's callers pass the country code first ("86", phone, code), and the service takes
     * the arguments in that order; so do phoneBind and the rebind checks.
     */
    public void loginByPhone(String phone, String country_code, String code, PhoneLoginListener<T> listener) {
        userService.loginByPhone(phone, country_code, code, listener);
    }

    /**
     * Takes no callback, unlike logoff, which reports through its listener.
     */
    public void logout() {
        userService.logout();
    }

    public void logoff(LogoffListener listener) {
        userService.logoff(listener);
    }

    /**
     * Delegates to sessionCheck; the result comes back through the listener, not as a return
     * value.
     */
    public void checkSession(SessionCheckListener listener) {
        userService.sessionCheck(listener);
    }

    /**
     * Reads whatever model the service currently holds; this class keeps no copy.
     */
    public T getUserModel() {
        return userService.getUserModel();
    }

    public String getSession() {
        return userService.getSession();
    }

    public String getPhone() {
        return userService.getPhone();
    }

    public long getUid() {
        return userService.getUid();
    }

    /**
     * This class caches none of these answers; each call asks the service.
     */
    public boolean isLogin() {
        return userService.isLogin();
    }

    /**
     * Delegates to isQQInstall and passes the context on.
     */
    public boolean isQQInstalled(Context context) {
        return userService.isQQInstall(context);
    }

    public boolean isWechatBind() {
        return userService.isWechatBind();
    }

    public boolean isPhoneBind() {
        return userService.isPhoneBind();
    }

    public void clearUserModel() {
        userService.clearUserModel();
    }

    /**
     * The typed listener goes to a service method that declares it raw.
     */
    public void fetchUserModel(FetchUserModelListener<T> callback) {
        userService.fetchUserModel(callback);
    }

    /**
     * The code requests take (ticket, phone); the app's callers pass the country code as the ticket.
     */
    public void getPhoneLoginCode(String ticket, String phone, PhoneLoginCodeListener codeListener) {
        userService.getPhoneLoginCode(ticket, phone, codeListener);
    }

    /**
     * Same (ticket, phone) order as getPhoneLoginCode; only the listener type and the service
     * method differ.
     */
    public void getPhoneBindCode(String ticket, String phone, PhoneBindCodeListener codeListener) {
        userService.getPhoneBindCode(ticket, phone, codeListener);
    }

    public void getOldPhoneReBindCode(String ticket, String phone, OldPhoneRebindCodeListener codeListener) {
        userService.getOldPhoneReBindCode(ticket, phone, codeListener);
    }

    /**
     * scene and phoneHideInfo are passed through unchanged after ticket and phone.
     */
    public void getNewPhoneReBindCode(String ticket, String phone, int scene, String phoneHideInfo, NewPhoneRebindCodeListener codeListener) {
        userService.getNewPhoneReBindCode(ticket, phone, scene, phoneHideInfo, codeListener);
    }

    /**
     * The callback may be null here; the annotations require the model to be non-null.
     */
    public void updateUserModelCache(@NonNull final T model, @Nullable SaveUserModelListener callback) {
        userService.updateUserModelCache(model, callback);
    }

    public void saveUserModel(T model, SaveUserModelListener listener) {
        userService.saveUserModel(model, listener);
    }

    /**
     * Takes the model already as a string; any conversion is left to the service.
     */
    public void saveFlutterUserModel(String model, SaveUserModelListener listener) {
        userService.saveFlutterUserModel(model, listener);
    }

    public void updateFlutterUserProfile(String flutterProfile, UpdateUserProfileListener listener) {
        userService.updateFlutterUserProfile(flutterProfile, listener);
    }

    /**
     * Forwards the string as given; the Map overload below ends in this same service call.
     */
    public void updatePartialUserProfile(String flutterProfile, UpdateUserProfileListener listener) {
        userService.updatePartialUserProfile(flutterProfile, listener);
    }

    public void updatePartialUserProfile(Map<String, Object> settings, UpdateUserProfileListener listener) {
        // The map is serialized to one JSON string with NwGson, so the service receives the same
        // input type as in the String overload.
        final String settingString = NwGson.get().toJson(settings);
        userService.updatePartialUserProfile(settingString, listener);
    }

}
