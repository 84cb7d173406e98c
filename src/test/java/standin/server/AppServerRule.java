package standin.server;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.room.RoomDatabase;

import com.infra.push.PushManager;
import com.obronix.common.core.NvwaSdkComponents;
import com.obronix.common.core.SignInIds;
import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.api.NvwaConfigBuilder;
import com.obronix.common.serviceinfo.ServiceInfoManager;
import com.obronix.common.serviceinfo.api.ServiceInfoService;

import com.melvabex.gscommoncomponent.scheme.SGSchemeManage;
import com.melvabex.gscommoncomponent.user.PelneFenSdk;
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo;
import com.melvabex.prilezo.view.GSMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import app.chat.dao.ChatDatabase;
import app.config.ApiConfig;
import app.common.ui.ActivityStack;
import app.connect.ConnFacade;
import app.im.ImContextHolder;
import app.im.ImSdkManager;
import app.im.group.ConversationListManager;
import app.im.group.GroupChatManager;
import app.im.group.ImChatRepository;
import app.im.longconnection.ImLongConnectionManager;
import app.im.room.message.RoomConnectionManager;
import app.link.core.command.CommandDispatcher;
import app.msg.LongConnectManager;
import app.push.SGPushManager;
import app.room.message.RoomMsgCenter;
import app.service.ServiceLocator;
import app.socialgame.service.SGAppServiceImpl;
import i.d0.d.nav.RouterNavigator;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.UNINITIALIZED_VALUE;
import kotlin.jvm.functions.Function0;
import sdk.platform.component.app.ComponentDispatcher;

/**
 * For tests: starts the server stand-in, points the app's setting at it and starts the SDK
 * components as the program does ({@link #startSdkComponents}, also for tests without the server);
 * afterwards stops both. {@link #awaitKey} waits until the
 * service info from the server names an endpoint key; {@link #signIn} signs a user in to the
 * common SDK (signed out afterwards). Each test is a new process start: afterwards the user is forgotten,
 * Koin stopped and what the start left in static managers and the stand-ins forgotten ({@link #endProcess}).
 */
public class AppServerRule extends ExternalResource {

    public AppServer server;
    private boolean signedIn;

    @Override
    protected void before() throws Throwable {
        server = new AppServer().start(0);
        System.setProperty(ApiConfig.SERVER_URL_SETTING, server.url());
        ServiceInfoManager.getInstance().mEnv = null;
        startSdkComponents();
    }

    /** Starts the SDK components as the program does, on a fresh service locator. */
    public static void startSdkComponents() {
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
        SignInIds.install();
        NvwaSdkComponents.start(RuntimeEnvironment.getApplication());
    }

    /** Forgets the started components. */
    public static void stopSdkComponents() {
        ServiceLocator.getInstance().clear();
        ComponentDispatcher.reset();
    }

    @Override
    protected void after() {
        endProcessLifecycle();
        if (signedIn) {
            ServiceLocator.getInstance().get(NvwaCommonService.class).logout();
            signedIn = false;
        }
        PelneFenSdk.getInstance().clearUserModel();
        endProcess();
        GlobalContext.INSTANCE.stop();
        System.clearProperty(ApiConfig.SERVER_URL_SETTING);
        server.stop();
        stopSdkComponents();
        // the long-link listeners of this process start go with it
        LongConnectManager.getInstance().listeners.clear();
    }

    /**
     * The process's lifecycle ends first: its observers (GSHeartbeatManager's, which follows the user
     * into IM, push and the heartbeat for the process's life) hear ON_DESTROY and go, so that neither
     * the sign-out below nor a later test's user change logs a user into IM (a user 0's conversation
     * list syncs without a uid) or adds one more heartbeat observer.
     */
    private static void endProcessLifecycle() {
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        LifecycleRegistry registry = (LifecycleRegistry) process.getLifecycle();
        List<LifecycleObserver> observers = new ArrayList<>();
        for (Map.Entry<?, ?> e : (Iterable<Map.Entry<?, ?>>) get(registry, "mObserverMap")) {
            observers.add((LifecycleObserver) e.getKey());
        }
        for (LifecycleObserver o : observers) {
            ((LifecycleEventObserver) o).onStateChanged(process, Lifecycle.Event.ON_DESTROY);
            registry.removeObserver(o);
        }
    }

    /**
     * The end of the process for what an app start leaves behind in static managers and the
     * stand-ins: the long link (its subscriptions, state and listeners), the rooms' message center,
     * the IM session and store, the push set-up, the user SDK's LiveData, the app service's terms
     * flag, SGSchemeManage's navigator from Koin, the event bus, the activity stack and the main
     * screen's timer.
     */
    private static void endProcess() {
        ImSdkManager im = ImSdkManager.getInstance();
        try {
            if (ImContextHolder.getContext() != null) {
                im.release();
            }
        } catch (RuntimeException e) {
            // no long-link service was started
        }
        im.imCore.taskRunner.clearSubscription();
        im.imCore = new ImChatRepository();
        im.dataStore = new GroupChatManager();
        im.initializer = new ConversationListManager();
        im.initialized = false;
        ((List<?>) get(ImLongConnectionManager.getInstance(), "listeners")).clear();
        Object store = get(ChatDatabase.class, "instance");
        if (store != null) {
            ((RoomDatabase) get(store, "database")).close();
            set(ChatDatabase.class, "instance", null);
        }
        // the process-wide centers that listen once, from their start, keep listening
        ConnFacade.getInstance().reset(l -> l.getClass().getEnclosingClass() == RoomMsgCenter.class
                || l.getClass().getEnclosingClass() == CommandDispatcher.class);
        set(ImLongConnectionManager.getInstance(), "registered", false);
        LongConnectManager.getInstance().registered = false;
        CommandDispatcher.getInstance().deleteObservers();
        RoomConnectionManager room = RoomConnectionManager.INSTANCE;
        room.roomId = "";
        if (room.heartbeatScheduler != null) {
            room.heartbeatScheduler.stop();
        }
        if (room.retryScheduler != null) {
            room.retryScheduler.registered = false;
        }
        RoomMsgCenter.getInstance().roomId = "";
        RoomMsgCenter.getInstance().observer.clearListeners();
        RoomMsgCenter.getInstance().deleteObservers();
        set(SGPushManager.class, "mUid", -1);
        PushManager push = PushManager.getInstance();
        set(push, "context", null);
        set(push, "config", null);
        set(push, "modules", Collections.emptyList());
        push.setMessageListener(null);
        // the user SDK's LiveData start anew: the observers of screens never destroyed go, and a post
        // whose message the looper's reset dropped would keep every later post from being delivered
        Object users = get(PelneFenSdk.class, "INSTANCE");
        for (Field f : PelneFenSdk.class.getDeclaredFields()) {
            if (f.getType() == MutableLiveData.class) {
                set(users, f.getName(), new MutableLiveData<>());
            }
        }
        // the work held back for the privacy terms has not run in the next process
        set(SGAppServiceImpl.class, "authorityDone", false);
        relazy(SGSchemeManage.class, "jumpService", () -> KoinJavaComponent.get(RouterNavigator.class));
        set(EventBus.class, "defaultInstance", null);
        // the main screen's timer (its heartbeat 5 s after the start) goes with the process, whose end
        // runs no onDestroy: it would go out in a later test, without a user
        Activity main = ActivityStack.INSTANCE.findByClass(GSMainActivity.class);
        if (main != null) {
            ((CompositeDisposable) get(main, "heartDisposable")).dispose();
        }
        ActivityStack.INSTANCE.clearAll();
        ActivityStack.INSTANCE.setCurrentActivity(null);
    }

    /** Sets a field, a static one when {@code owner} is a class. */
    private static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Makes a Kotlin object's lazy property {@code name} compute its value again, with {@code value}. */
    private static void relazy(Class<?> owner, String name, Function0<?> value) {
        Object lazy = get(owner, name + "$delegate");
        if (((Lazy<?>) lazy).isInitialized()) {
            set(lazy, "initializer", value);
            set(lazy, "_value", UNINITIALIZED_VALUE.INSTANCE);
        }
    }

    public ServiceInfoService awaitKey(String key) throws InterruptedException {
        ServiceInfoService serviceInfo = ServiceLocator.getInstance().get(ServiceInfoService.class);
        for (int i = 0; i < 100 && serviceInfo.getUrl(key).isEmpty(); i++) {
            Thread.sleep(50);
        }
        return serviceInfo;
    }

    public void signIn(int uid) {
        NvwaCommonService common = ServiceLocator.getInstance().get(NvwaCommonService.class);
        common.init(RuntimeEnvironment.getApplication(), new NvwaConfigBuilder().setAppKey("k").setCv("1.0")
                .setUid(uid).setSession("s" + uid).setConnectionSession(uid));
        common.onLogin(uid, "s" + uid);
        signedIn = true;
    }

    /**
     * Signs a new user of the store in ({@link #signIn}) and hands the user SDK the user's info: the
     * uid, a new session of the store and what {@code more} adds. Returns the uid.
     */
    public long signInNewUser(Consumer<PelneFenInfo> more) {
        long uid = (Long) server.store().newUser().get("uid");
        signIn((int) uid);
        PelneFenInfo info = new PelneFenInfo();
        info.uid = uid;
        info.sid = server.store().newSession(uid);
        more.accept(info);
        PelneFenSdk.getInstance().setUserInfo(info);
        return uid;
    }
}
