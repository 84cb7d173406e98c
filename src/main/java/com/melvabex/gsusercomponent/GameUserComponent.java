/*
 * Implements AppComponent by forwarding each lifecycle callback to the matching ComponentHelper
 * method, passing itself as the first argument. beforeAppCreate is the only callback left empty.
 */
package com.melvabex.gsusercomponent;

import android.app.Application;
import android.content.Context;

import lib.component.app.api.AppComponent;
import lib.component.app.api.ComponentHelper;

public class GameUserComponent implements AppComponent {

    @Override
    public void onInit() {
        ComponentHelper.init(this);
    }

    /**
     * Left empty, so this component does nothing before the application is created.
     */
    @Override
    public void beforeAppCreate(Application app) {

    }

    @Override
    public void onCreate(Application application) {
        ComponentHelper.create(this,application);
    }

    @Override
    public void attachBaseContext(Context base) {
        ComponentHelper.attach(this,base);
    }

    @Override
    public void onStart() {
        ComponentHelper.start(this);
    }

    @Override
    public void onStop() {
        ComponentHelper.stop(this);
    }

    @Override
    public short getPriority() {
        return ComponentHelper.priority(this);
    }

    /**
     * The first string and the varargs array are passed unchanged to ComponentHelper.event.
     */
    @Override
    public void onEvent(String isLogin, Object... objects) {
        ComponentHelper.event(this,isLogin,objects);
    }
}
