/*
 * Fills the shared application context holders in beforeAppCreate, so other code can read the
 * application from AppContext or NvwaGlobalContext. All other lifecycle calls and events go to
 * ComponentDispatcher, and the priority is fixed at 1800.
 */
package com.obronix.common.baselibcomponent;

import android.app.Application;
import android.content.Context;

import com.obronix.common.baselibcomponent.util.NvwaGlobalContext;

import sdk.platform.component.app.AppComponent;
import sdk.platform.component.app.ComponentDispatcher;
import app.base.AppContext;

public class BaseLibComponent implements AppComponent {

  @Override
  public void beforeAppCreate(Application app) {
    // These three calls put the same application into separate holders.
    AppContext.init(app);
    AppContext.setContext(app);
    NvwaGlobalContext.setAppContext(app);
  }

  @Override
  public void onAppInit(Application app) {
    ComponentDispatcher.dispatchAppInit(this, app);
  }

  @Override
  public void attachBaseContext(Context context) {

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
    return 1800;
  }

  @Override
  public void onEvent(String event, Object... object) {
    ComponentDispatcher.dispatchEvent(this, event, object);
  }
}
