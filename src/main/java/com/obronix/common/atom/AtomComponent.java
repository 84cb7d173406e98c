/*
 * Registers the atom service with the service locator in beforeAppCreate and forwards the
 * remaining lifecycle callbacks, the priority query and events to ComponentDispatcher. The nested
 * provider keeps the application and builds the service implementation only when asked.
 * attachBaseContext does nothing here.
 */
package com.obronix.common.atom;

import android.app.Application;
import android.content.Context;

import com.obronix.common.atom.api.AtomService;

import sdk.platform.component.app.AppComponent;
import sdk.platform.component.app.ComponentDispatcher;
import sdk.platform.service.provider.ServiceProvider;
import app.service.ServiceLocator;
import sdk.service.impl.atom.core.AtomServiceImpl;

public class AtomComponent implements AppComponent {

  @Override
  public void beforeAppCreate(Application app) {
    // A provider is registered rather than an instance, so no implementation is built at this
    // point; one is built inside getImpl.
    ServiceLocator.getInstance().register(AtomService.class, new AtomServiceProvider(app));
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
    // Unlike the other components, the priority is not fixed here but comes from the dispatcher.
    return ComponentDispatcher.dispatchPriority(this);
  }

  @Override
  public void onEvent(String event, Object... object) {
    ComponentDispatcher.dispatchEvent(this, event, object);
  }

  public static class AtomServiceProvider<AtomService> implements ServiceProvider {
    public Application application;

    public AtomServiceProvider(Application application) {
      this.application = application;
    }

    /**
     * Builds a new AtomServiceImpl on every call and caches nothing, so two calls return two
     * distinct objects.
     */
    @Override
    public AtomServiceImpl getImpl() {
      return new AtomServiceImpl(application);
    }
  }
}
