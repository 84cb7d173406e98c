/*
 * Sets up and drives the shared messaging runtime. init copies the config into LiveCommonStorage
 * and NetworkCommonStorage, sets up the service-info lookup, the Atom SDK and the long connection,
 * then requests the dynamic crash-log switch. Every other method forwards to an interface fetched
 * fresh from ThirdLibFactory on each call, so the factory alone decides which implementation runs.
 * The expected order is init, then onLogin to start the connection for a user, then logout to
 * clear the identity and stop it. setConnRefreshConfigData reapplies a new config through the
 * connection's refresh path instead of its init.
 */
package com.obronix.common.core.impl;

import android.app.Application;

import com.obronix.common.baselibcomponent.manager.LoginStateObserverManager;
import com.obronix.common.baselibcomponent.util.LiveCommonStorage;
import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;
import com.obronix.common.channelconfig.api.ChannelConfigService;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.api.NvwaConfigBuilder;
import com.obronix.common.core.third.AtomInterface;
import com.obronix.common.core.third.ConnectionInterface;
import com.obronix.common.core.third.ServiceInfoInterface;
import com.obronix.common.core.third.ThirdLibFactory;
import com.obronix.common.core.utils.AtomUtil;
import com.obronix.common.network.api.NetworkCommonStorage;

import androidx.annotation.NonNull;

import sdk.link.conn.observer.Interceptor2;
import sdk.link.conn.observer.msg.TopicListener;
import sdk.link.conn.send.callback.SendCallback;
import app.service.ServiceLocator;
import app.atom.core.AtomSdk;

import org.json.JSONObject;

public class NvwaCommonServiceImpl implements NvwaCommonService {

    /**
     * Only delegates to the connection layer; no value in LiveCommonStorage or
     * NetworkCommonStorage is cleared here.
     */
    @Override
    public void clearCache() {
        ConnectionInterface connectionInterface = ThirdLibFactory.getInstance().getConnectionInterface();
        connectionInterface.clearCache();
    }

    @Override
    public void init(@NonNull Application application, NvwaConfigBuilder config) {
        // The globals are filled before any SDK is touched, and the app key goes to both
        // LiveCommonStorage and NetworkCommonStorage so the two hold the same value.
        NvwaGlobalContext.setAppContext(application);
        LiveCommonStorage.setAppKey(config.getAppKey());
        LiveCommonStorage.setAppCV(config.getCv());
        LiveCommonStorage.setConnectionSession(config.getConnectionSession());
        LiveCommonStorage.setEffectsCheckLicense(config.getEffectsLicense());
        NetworkCommonStorage.setAppKey(config.getAppKey());

        // Service info has to be initialised here, ahead of the getUrl lookup further down that
        // supplies the connection's test URL.
        ServiceInfoInterface serviceInfoInterface = ThirdLibFactory.getInstance().getServiceInfoInterface();
        serviceInfoInterface.init(config.getAppKey(), config.getPublicUrl(), config.getTestUrl(), config.getPublicHost(), config.getTestHost(), config.getIsPublicEnv());

        // The Atom SDK is initialised with the application before its builder is fetched and
        // applied.
        AtomInterface atomInterface = ThirdLibFactory.getInstance().getAtomInterface();
        atomInterface.init(application);
        AtomSdk.ParamsBuilder atomBuilder = atomInterface.getAtomBuilder();
        // config.getUid() + "" turns the uid into text, so 42 becomes "42". apply2 commits
        // protocol, device id, version, channel country code and session ids together, and
        // ChannelConfigService must already be registered in ServiceLocator.
        atomBuilder.setProtocol("13")
                .setDeviceId(AtomUtil.getDevi())
                .setAppVersion(config.getCv())
                .setCountryCode(ServiceLocator.getInstance().getService(ChannelConfigService.class).getChannelCode())
                .setSessionIds(config.getUid() + "", config.getSession())
                .apply2();

        // Resolved only after serviceInfoInterface.init above, so the URL reflects the public or
        // test environment chosen by getIsPublicEnv.
        String connTestUrl = serviceInfoInterface.getUrl("LONG_CONNECTION_CONFIG");
        ConnectionInterface connectionInterface = ThirdLibFactory.getInstance().getConnectionInterface();
        // Prepares the connection with the session, test URL and state observer; start(uid) is
        // issued separately by onLogin.
        connectionInterface.init(application, config.getConnectionSession(), connTestUrl, config.getConnStateObserver());

        // Fires the dynamic-config request last. Its result is not returned here and can only be
        // read later through NvwaSdkConfigSwitch.getCrashLogSwitch.
        NvwaSdkConfigSwitch.getInstance().initNvwaConfig();
    }

    @Override
    public boolean isAvailable() {
        // Reports the connection layer's availability directly; nothing is cached in this class.
        return ThirdLibFactory.getInstance().getConnectionInterface().isAvailable();
    }

    @Override
    public void logout() {
        // Blanks the Atom identity by setting both uid and sid to empty strings, notifies login
        // observers, and only then stops the connection.
        AtomInterface atomInterface = ThirdLibFactory.getInstance().getAtomInterface();
        atomInterface.setUidSid("", "");
        LoginStateObserverManager.getInstance().notifyAllLoginOut();
        ThirdLibFactory.getInstance().getConnectionInterface().stop();
    }

    @Override
    public void onLogin(long uid, String sessionId) {
        // The uid and session are stored before the Atom identity is set and the connection is
        // started for the same uid. String.valueOf turns a uid of 42 into "42".
        LiveCommonStorage.setUserId(uid);
        LiveCommonStorage.setUserSession(sessionId);
        AtomInterface atomInterface = ThirdLibFactory.getInstance().getAtomInterface();
        atomInterface.setUidSid(String.valueOf(uid), sessionId);
        ThirdLibFactory.getInstance().getConnectionInterface().start(uid);
    }

    @Override
    public void registerConnStateObserver(@NonNull Interceptor2 observer) {
        ThirdLibFactory.getInstance().getConnectionInterface().registerConnStateObserver(observer);
    }

    @Override
    public void registerMsgDataCenterObserver(@NonNull String topic, @NonNull String id, @NonNull TopicListener observer) {
        ThirdLibFactory.getInstance().getConnectionInterface().registerMsgDataCenterObserver(topic, id, observer);
    }

    @Override
    public void unregisterMsgDataCenterObserver(@NonNull TopicListener observer) {
        ThirdLibFactory.getInstance().getConnectionInterface().unregisterMsgDataCenterObserver(observer);
    }

    @Override
    public void sendMessage(JSONObject msg, SendCallback callback) {
        // Routes through the interface's default send, which wraps the callback in
        // ConnectionCallbackWrapper; see its onSuccess for when a reply becomes onFail.
        ThirdLibFactory.getInstance().getConnectionInterface().send(msg, callback);
    }

    @Override
    public void subscribe(String topic) {
        ThirdLibFactory.getInstance().getConnectionInterface().subscribe(topic);
    }

    @Override
    public void unsubscribe(String topic) {
        ThirdLibFactory.getInstance().getConnectionInterface().unsubscribe(topic);
    }

    @Override
    public void syncHistoryMsg(String topic) {
        ThirdLibFactory.getInstance().getConnectionInterface().syncHistoryMsg(topic);
    }

    @Override
    public void unRegisterConnStateObserver(@NonNull Interceptor2 observer) {
        ThirdLibFactory.getInstance().getConnectionInterface().unRegisterConnStateObserver(observer);
    }

    @Override
    public void setConnRefreshConfigData(Application ctx, NvwaConfigBuilder config) {
        // Repeats the storage, service-info and Atom setup of init with the new config. It differs
        // in handing the result to the connection's setConnRefreshConfigData rather than init, and
        // in not requesting the dynamic config again.
        NvwaGlobalContext.setAppContext(ctx);
        LiveCommonStorage.setAppKey(config.getAppKey());
        LiveCommonStorage.setAppCV(config.getCv());
        LiveCommonStorage.setConnectionSession(config.getConnectionSession());
        LiveCommonStorage.setEffectsCheckLicense(config.getEffectsLicense());
        NetworkCommonStorage.setAppKey(config.getAppKey());

        ServiceInfoInterface serviceInfoInterface = ThirdLibFactory.getInstance().getServiceInfoInterface();
        serviceInfoInterface.init(config.getAppKey(), config.getPublicUrl(), config.getTestUrl(), config.getPublicHost(), config.getTestHost(), config.getIsPublicEnv());

        AtomInterface atomInterface = ThirdLibFactory.getInstance().getAtomInterface();
        atomInterface.init(ctx);
        AtomSdk.ParamsBuilder atomBuilder = atomInterface.getAtomBuilder();
        atomBuilder.setProtocol("13")
                .setDeviceId(AtomUtil.getDevi())
                .setAppVersion(config.getCv())
                .setCountryCode(ServiceLocator.getInstance().getService(ChannelConfigService.class).getChannelCode())
                .setSessionIds(config.getUid() + "", config.getSession())
                .apply2();

        String connTestUrl = serviceInfoInterface.getUrl("LONG_CONNECTION_CONFIG");
        // The app key is passed along with the session, test URL and observer; which of them reach
        // the connection service is up to the ConnectionInterface implementation.
        ThirdLibFactory.getInstance().getConnectionInterface().setConnRefreshConfigData(ctx, config.getAppKey(),
                config.getConnectionSession(), connTestUrl, config.getConnStateObserver());
    }

    @Override
    public void startRefreshConfig() {
        ThirdLibFactory.getInstance().getConnectionInterface().startRefreshConfig();
    }
}
