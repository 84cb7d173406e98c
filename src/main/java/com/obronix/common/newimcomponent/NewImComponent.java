/*
 * Sets up the IM when the dispatcher starts it: beforeAppCreate stores the application for the IM
 * store, then registers an NvwaImServiceImpl, wrapped in an NvwaImServiceHolder, under
 * NvwaImService in ServiceLocator.
 */
package com.obronix.common.newimcomponent;

import android.app.Application;

import com.obronix.common.newimcomponent.api.NvwaImService;
import com.obronix.common.newimcomponent.api.flutter.NvwaImFlutterService;

import app.im.ImContextHolder;
import app.im.NvwaImServiceHolder;
import app.im.NvwaImServiceImpl;
import app.service.ServiceLocator;
import sdk.platform.component.app.AppComponent;

/**
 * The IM component: keeps the application context for the IM store and registers the IM service.
 */
public class NewImComponent implements AppComponent {

    /**
     * Static, shared by all instances and apart from the ServiceLocator entry: beforeAppCreate
     * sets neither field, so both getters return null until the attach methods have been called.
     */
    private static NvwaImService imService;
    private static NvwaImFlutterService flutterService;

    @Override
    public void beforeAppCreate(Application app) {
        ImContextHolder.setContext(app);
        ServiceLocator.getInstance().register(NvwaImService.class, new NvwaImServiceHolder(new NvwaImServiceImpl()));
    }

    @Override
    public short getPriority() {
        return 1400;
    }

    /** The IM service last handed out. */
    public static void attachImService(NvwaImService service) {
        imService = service;
    }

    public static void attachFlutterService(NvwaImFlutterService service) {
        flutterService = service;
    }

    public static NvwaImService getImService() {
        return imService;
    }

    public static NvwaImFlutterService getFlutterService() {
        return flutterService;
    }
}
