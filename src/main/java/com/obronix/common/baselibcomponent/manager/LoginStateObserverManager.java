/*
 * Holds one process-wide list of logout observers: register skips an observer that is already
 * listed, unregister removes one, and notifyAllLoginOut calls the observers in registration order.
 */
package com.obronix.common.baselibcomponent.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered observers that the user logged out.
 */
public class LoginStateObserverManager {

    public interface LoginStateObserver {
        void onLoginOut();
    }

    private static final LoginStateObserverManager instance = new LoginStateObserverManager();

    /**
     * Because the list is copy-on-write, the loop walks a snapshot, so an observer can unregister
     * itself inside onLoginOut without breaking the iteration.
     */
    private final List<LoginStateObserver> observers = new CopyOnWriteArrayList<>();

    public static LoginStateObserverManager getInstance() {
        return instance;
    }

    public void register(LoginStateObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregister(LoginStateObserver observer) {
        observers.remove(observer);
    }

    public void notifyAllLoginOut() {
        for (LoginStateObserver o : observers) {
            o.onLoginOut();
        }
    }
}
