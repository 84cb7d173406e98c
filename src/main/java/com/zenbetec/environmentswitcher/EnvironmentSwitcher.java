/*
 * Keeps one switchable module, App, with two environments. It remembers which environment each
 * module uses in a private SharedPreferences file keyed by the module name. getEnvironment reads
 * that choice, and setEnvironment writes it and then notifies the registered listeners with the
 * old and the new environment. Listener registration and the notification snapshot share the class
 * lock.
 */
package com.zenbetec.environmentswitcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbetec.environmentswitcher.bean.EnvironmentBean;
import com.zenbetec.environmentswitcher.bean.ModuleBean;
import com.zenbetec.environmentswitcher.listener.OnEnvironmentChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The switchable modules and their environments (the app's server: "online", the release one, and
 * "test"), the one each module uses now (kept in preferences) and who hears a switch.
 */
public final class EnvironmentSwitcher {

    private static final String PREFS = "environment_switcher";

    public static final ModuleBean MODULE_APP = new ModuleBean("App", "App");
    public static final EnvironmentBean ENVIRONMENT_APP_ONLINE =
            new EnvironmentBean("online", "", "正式", MODULE_APP);
    public static final EnvironmentBean ENVIRONMENT_APP_TEST =
            new EnvironmentBean("test", "", "测试", MODULE_APP);

    static {
        // Order matters: online is added first, so it sits at index 0, the fallback getEnvironment
        // returns when no valid choice is saved.
        MODULE_APP.getEnvironments().add(ENVIRONMENT_APP_ONLINE);
        MODULE_APP.getEnvironments().add(ENVIRONMENT_APP_TEST);
    }

    private static final List<OnEnvironmentChangeListener> LISTENERS = new ArrayList<>();

    private EnvironmentSwitcher() {
    }

    public static List<ModuleBean> getModuleList() {
        // The returned list cannot be modified.
        return Collections.singletonList(MODULE_APP);
    }

    public static synchronized void addOnEnvironmentChangeListener(OnEnvironmentChangeListener listener) {
        // Duplicates are skipped by equals, so adding the same listener twice still notifies it
        // only once per switch.
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static synchronized void removeOnEnvironmentChangeListener(OnEnvironmentChangeListener listener) {
        LISTENERS.remove(listener);
    }

    /** The module's current environment: the saved choice, else the release one (the first). */
    public static EnvironmentBean getEnvironment(Context context, ModuleBean module) {
        // With no saved choice the name is null, and equals(null) is false for every environment,
        // so the loop falls through. A saved name that matches no environment falls through the
        // same way.
        String name = prefs(context).getString(module.getName(), null);
        for (EnvironmentBean environment : module.getEnvironments()) {
            if (environment.getName().equals(name)) {
                return environment;
            }
        }
        return module.getEnvironments().get(0);
    }

    /** Makes [environment] its module's current one and tells the listeners (old, new). */
    public static void setEnvironment(Context context, EnvironmentBean environment) {
        ModuleBean module = environment.getModule();
        // The old choice is read before the write so that listeners receive the previous
        // environment.
        EnvironmentBean old = getEnvironment(context, module);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getEnvironment already sees the new name.
        prefs(context).edit().putString(module.getName(), environment.getName()).apply();
        List<OnEnvironmentChangeListener> listeners;
        synchronized (EnvironmentSwitcher.class) {
            // Listeners are copied under the lock and called outside it. A listener may therefore
            // add or remove listeners during its callback without disturbing this loop. Callbacks
            // run on the caller's thread.
            listeners = new ArrayList<>(LISTENERS);
        }
        for (OnEnvironmentChangeListener listener : listeners) {
            listener.onEnvironmentChanged(module, old, environment);
        }
    }

    private static SharedPreferences prefs(Context context) {
        // The application context makes every caller, whether an activity or not, share the same
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
