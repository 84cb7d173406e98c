/*
 * Installs the crash handler from attachBaseContext, and before the application is created
 * registers the common service and the connection service with the service locator. The common
 * service is built once, and its provider returns that same instance on every lookup. The
 * remaining lifecycle calls and events go to ComponentDispatcher, and the priority is fixed at
 * 1600.
 */
package com.obronix.common.core;

import android.app.Application;
import android.content.Context;

import com.obronix.common.core.api.NvwaCommonService;
import com.obronix.common.core.crash.NvwaCrashHandler;
import com.obronix.common.core.impl.NvwaCommonServiceImpl;
import com.obronix.common.newconnection.api.NewConnectionService;

import app.conn.ConnectionServiceImpl;

import sdk.platform.component.app.AppComponent;
import sdk.platform.component.app.ComponentDispatcher;
import sdk.platform.service.provider.ServiceProvider;
import app.service.ServiceLocator;

public class NvwaCommonComponent implements AppComponent {
  @Override
  public void attachBaseContext(Context context) {
    // 要放到attachBaseContext中，用来做异常捕获初始化的
    NvwaCrashHandler.getInstance().init(context);
  }

  @Override
  public void beforeAppCreate(Application app) {
    // Created once here and captured by the anonymous provider, so every getImpl call returns this
    // one object, unlike the atom provider, which builds a new one each time.
    final NvwaCommonService service = new NvwaCommonServiceImpl();
    ServiceLocator.getInstance()
        .register(NvwaCommonService.class, new ServiceProvider<NvwaCommonService>() {
          @Override
          public NvwaCommonService getImpl() {
            return service;
          }
        });
    // The long link that the service's connection interface uses.
    ServiceLocator.getInstance().register(NewConnectionService.class, new ConnectionServiceImpl());
  }

  @Override
  public void onAppInit(Application app) {
    ComponentDispatcher.dispatchAppInit(this, app);
  }

  @Override
  public void onAppCreated() {
    ComponentDispatcher.dispatchAppCreated(this);
  }

  @Override
  public void onAppStarted() {
    ComponentDispatcher.dispatchAppStarted(this);
  }

  @Override
  public void onAppStopped() {
    ComponentDispatcher.dispatchAppStopped(this);
  }

  @Override
  public short getPriority() {
    return 1600;
  }

  @Override
  public void onEvent(String event, Object... object) {
    ComponentDispatcher.dispatchEvent(this, event, object);
  }
}
