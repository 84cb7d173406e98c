package com.infra.push;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.quavatro.ikpush.register.RegisterHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import i.u.b.push.PushLoader;

/**
 * Push entry point: init creates the notification channel and starts every channel loader of the
 * config; register and unregister bind the user id to, or release it from, every channel; the
 * message listener gets what the channels deliver.
 */
public class PushManager {

    /**
     * What the app hands in: its channel, loaders, register endpoint and device parameters.
     */
    public interface Config {
        void createChannel(NotificationManager notificationManager);

        Map<String, String> getAtomParams();

        List<PushLoader> getModules();

        String getRegisterUrl();

        String getSmid();

        String getAppName();
    }

    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Config config;
    private List<PushLoader> modules = Collections.emptyList();
    private final List<PushMessageListener> callbacks = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application, Config config) {
        this.context = application;
        this.config = config;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                config.createChannel(nm);
            }
        }
        modules = new ArrayList<>(config.getModules());
        for (PushLoader loader : modules) {
            loader.init(application);
        }
    }

    public synchronized void setMessageListener(PushMessageListener listener) {
        callbacks.clear();
        if (listener != null) {
            callbacks.add(listener);
        }
    }

    public synchronized List<PushMessageListener> getCallbacks() {
        return new ArrayList<>(callbacks);
    }

    public Config getConfig() {
        return config;
    }

    public void register(int uid) {
        if (context == null) {
            return;
        }
        for (PushLoader loader : modules) {
            loader.register(context, uid);
        }
    }

    public void unregister(int uid) {
        if (context == null) {
            return;
        }
        for (PushLoader loader : modules) {
            loader.unregister(context, uid);
        }
        RegisterHelper.unRegister(context, uid);
    }
}
