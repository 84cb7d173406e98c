package com.melvabex.gscommoncomponent.user;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvabex.gscommoncomponent.user.entity.GSBusinessInfo;
import com.melvabex.gscommoncomponent.user.entity.PelneFenCenterInfo;
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo;
import com.obronix.common.user.api.NvwaUserModel;
import com.obronix.common.user.api.UserSDK;
import com.obronix.common.user.api.UserService;

import app.base.AppContext;
import app.model.profile.CharmLevelData;
import app.common.core.login.store.UserStore;
import app.service.ServiceLocator;

/**
 * The app's user SDK: UserSDK over the app's model class PelneFenInfo, one instance for the
 * process. The signed-in user and the phone are also given as LiveData, which follow every
 * change of the stored user (login, profile save, logout).
 */
public class PelneFenSdk extends UserSDK<PelneFenInfo> {

    private static final PelneFenSdk INSTANCE = new PelneFenSdk();

    private final MutableLiveData<PelneFenInfo> userLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> phoneLiveData = new MutableLiveData<>();
    private final MutableLiveData<PelneFenCenterInfo> userCenterLiveData = new MutableLiveData<>();
    private final MutableLiveData<GSBusinessInfo> businessInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<GSBusinessInfo.FinancialEntity> financialLiveData = new MutableLiveData<>();
    private CharmLevelData charmLevel;

    private PelneFenSdk() {
        UserStore.of(PelneFenInfo.class).addListener(this::onUserChanged);
    }

    /**
     * The SDK, bound to the UserService that UserComponent registered (again after the service
     * was registered anew). Before that the SDK has no service, as UserSDK says.
     */
    public static PelneFenSdk getInstance() {
        if (ServiceLocator.getInstance().services.containsKey(UserService.class)) {
            UserService<?> service = ServiceLocator.getInstance().getService(UserService.class);
            if (INSTANCE.userService != service) {
                INSTANCE.init(AppContext.getContext());
            }
        }
        return INSTANCE;
    }

    public static PelneFenSdk getSdk() {
        return getInstance();
    }

    public static UserService<PelneFenInfo> getUserService() {
        return getInstance().userService;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        onUserChanged(getUserModel());
    }

    @Override
    public Class<PelneFenInfo> getModelClass() {
        return PelneFenInfo.class;
    }

    /** Before the SDK components started nobody is signed in: uid 0, no model. */
    @Override
    public long getUid() {
        return userService != null ? super.getUid() : 0L;
    }

    @Override
    public PelneFenInfo getUserModel() {
        return userService != null ? super.getUserModel() : null;
    }

    @Override
    public boolean isLogin() {
        return userService != null && super.isLogin();
    }

    private void onUserChanged(NvwaUserModel model) {
        set(userLiveData, (PelneFenInfo) model);
        set(phoneLiveData, userService != null && model != null ? getPhone() : null);
    }

    private static <V> void set(MutableLiveData<V> data, V value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    /** The same instance: callers reach the user manager of the SDK through it. */
    public PelneFenSdk getUserManager() {
        return this;
    }

    /** Tells the phone observers, after a phone was bound, the phone the service now keeps. */
    public void updatePhone(String phone) {
        set(phoneLiveData, getPhone());
    }

    /** Whether the signed-in user has a CP (a lover in the centre info); the mall's rings go to them. */
    public boolean isLogin2() {
        return isLogin() && getCoupleUid() > 0L;
    }

    public PelneFenInfo getUserInfo() {
        return getUserModel();
    }

    /** Keeps the model as the signed-in user; the LiveData follow. */
    public void setUserInfo(PelneFenInfo info) {
        updateUserModelCache(info, null);
    }

    public LiveData<PelneFenInfo> getUserLiveData() {
        return userLiveData;
    }

    public LiveData<PelneFenInfo> getUserInfoData() {
        return userLiveData;
    }

    public LiveData<PelneFenInfo> userInfoLiveData() {
        return userLiveData;
    }

    public LiveData<String> getPhoneLiveData() {
        return phoneLiveData;
    }

    /** The phone as observers see it; callers set it anew to tell them the current phone. */
    public MutableLiveData<String> getPhone2() {
        return phoneLiveData;
    }

    /** The signed-in user's centre info (SG_USER_INFO), once it was fetched. */
    public MutableLiveData<PelneFenCenterInfo> getUserCenterLiveData() {
        return userCenterLiveData;
    }

    public MutableLiveData<PelneFenCenterInfo> getPelneFenCenterLiveData() {
        return userCenterLiveData;
    }

    public LiveData<GSBusinessInfo> getBusinessInfoLiveData() {
        return businessInfoLiveData;
    }

    public LiveData<GSBusinessInfo.FinancialEntity> getFinancialLiveData() {
        return financialLiveData;
    }

    /** Keeps the business info of the centre info; the balance observers follow its financial part. */
    public void setBusinessInfo(GSBusinessInfo info) {
        set(businessInfoLiveData, info);
        set(financialLiveData, info != null ? info.getFinancial() : null);
    }

    /** The signed-in user's coins (0 before the business info came). */
    public long getGold() {
        GSBusinessInfo.FinancialEntity financial = financialLiveData.getValue();
        return financial != null ? (long) financial.getGold() : 0L;
    }

    /** A new coin balance (a recharge, a coin_change push): the balance observers see it. */
    public void setGold(long gold) {
        GSBusinessInfo.FinancialEntity financial = new GSBusinessInfo.FinancialEntity();
        financial.setGold(gold);
        set(financialLiveData, financial);
    }

    /** The uid of the signed-in user's lover, 0 without one (or before the centre info came). */
    public long getCoupleUid() {
        PelneFenCenterInfo info = userCenterLiveData.getValue();
        return info != null && info.getLoverInfo() != null ? info.getLoverInfo().getUid() : 0L;
    }

    public void setCharmLevel(CharmLevelData charmLevel) {
        this.charmLevel = charmLevel;
    }

    public CharmLevelData getCharmLevel() {
        return charmLevel;
    }
}
