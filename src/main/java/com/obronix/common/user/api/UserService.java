/*
 * Contract for the user account service behind UserSDK, typed by the user model class passed to
 * init. Login, binding, phone-code and profile calls report through listeners, while the session,
 * uid, phone and login-state queries return values directly. Some listener parameters are declared
 * raw. A few methods, such as handleQQActivityResult, bindInfoCheck, isWechatInstall and
 * releaseLoginResource, have no UserSDK wrapper.
 */
package com.obronix.common.user.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import org.json.JSONObject;

public interface UserService<T extends NvwaUserModel> {

    /**
     * clazz is the Class of T; UserSDK supplies it from getModelClass.
     */
    void init(Context context, Class<T> clazz);

    void loginByWeChatClient(WechatLoginClientListener listener);

    void loginByWeChat(Bundle bundle, WechatLoginListener<T> listener);

    void loginByWeChat(String code, WechatLoginListener<T> listener);

    /**
     * The listener is raw here, though UserSDK passes a VisitorLoginListener<T>.
     */
    void visitorLogin(int fromScene, VisitorLoginListener loginListener);

    void loginByQQ(Activity activity, QQLoginClientListener listener);

    /**
     * Takes the QQ result as an org.json JSONObject; no UserSDK method calls it.
     */
    void handleQQActivityResult(JSONObject jsonObject);

    void bindByWechatClient(WechatBindClientListener wechatLoginCallback);

    void bindByWechat(Bundle bundle, WechatBindListener bindListener);

    void bindByWechat(String code, WechatBindListener bindListener);

    /**
     * Binding and both rebind checks take (phone, code, ticket), while the code requests below
     * take (ticket, phone).
     */
    void phoneBind(String phone, String code, String ticket, PhoneBindListener bindListener);

    void phoneReBindOldCheck(String phone, String code, String ticket, OldPhoneRebindListener loginListener);

    void phoneReBindNewCheck(String phone, String code, String ticket, NewPhoneRebindListener loginListener);

    /**
     * Phone login takes the country code between phone and code.
     */
    void loginByPhone(String phone, String country_code, String code, PhoneLoginListener<T> listener);

    void logout();

    void logoff(LogoffListener listener);

    void sessionCheck(SessionCheckListener listener);

    String getSession();

    String getPhone();

    long getUid();

    boolean isLogin();

    /**
     * Takes no Context, unlike isQQInstall.
     */
    boolean isWechatInstall();

    boolean isQQInstall(Context context);

    boolean isWechatBind();

    boolean isPhoneBind();

    void clearUserModel();

    /**
     * Raw listener; UserSDK passes FetchUserModelListener<T>.
     */
    void fetchUserModel(FetchUserModelListener callback);

    void releaseLoginResource();

    T getUserModel();

    /**
     * Reports through a two-type Callback whose first type argument is PhoneBindInfoModel and
     * whose second is String.
     */
    void bindInfoCheck(Callback<PhoneBindInfoModel, String> callback);

    void getPhoneLoginCode(String ticket, String phone, PhoneLoginCodeListener codeListener);

    /**
     * Only this code request takes extra arguments, scene and phoneHideInfo.
     */
    void getNewPhoneReBindCode(String ticket, String phone, int scene, String phoneHideInfo, NewPhoneRebindCodeListener codeListener);

    void getPhoneBindCode(String ticket, String phone, PhoneBindCodeListener codeListener);

    void getOldPhoneReBindCode(String ticket, String phone, OldPhoneRebindCodeListener codeListener);

    /**
     * model is declared non-null and callback nullable.
     */
    void updateUserModelCache(@NonNull final T model, @Nullable SaveUserModelListener callback);

    void saveUserModel(T model, SaveUserModelListener listener);

    void saveFlutterUserModel(String model, SaveUserModelListener listener);

    void updateFlutterUserProfile(String flutterProfile, UpdateUserProfileListener listener);

    /**
     * UserSDK routes both of its updatePartialUserProfile overloads here, the Map one after JSON
     * serialization.
     */
    void updatePartialUserProfile(String flutterProfile, UpdateUserProfileListener listener);
}
