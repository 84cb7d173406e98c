/*
 * Builds the channel configuration service while the application is being created, registers it
 * with the service locator, and passes its licence id, channel code and client version to the
 * AtomSdk builder. Every other lifecycle callback and event, including attachBaseContext, goes to
 * ComponentDispatcher, and the priority is fixed at 2000.
 */
package com.obronix.common.channelconfig;

import android.app.Application;
import android.content.Context;

import com.obronix.common.channelconfig.api.ChannelConfigService;

import sdk.platform.component.app.AppComponent;
import sdk.platform.component.app.ComponentDispatcher;
import sdk.component.core.provider.Providers;
import app.service.ServiceLocator;
import sdk.service.impl.channel.ChannelConfigProvider;
import sdk.service.impl.channel.config.ChannelConfigServiceImpl;
import app.atom.core.AtomSdk;

public class ChannelConfigComponent implements AppComponent {

  @Override
  public void beforeAppCreate(Application app) {
    // One implementation backs both the registered provider and the AtomSdk values, so the SDK
    // gets the same configuration that the locator hands out.
    ChannelConfigServiceImpl impl = new ChannelConfigServiceImpl(app);
    ServiceLocator.getInstance()
        .register(ChannelConfigService.class, Providers.wrap(new ChannelConfigProvider(impl)));
    AtomSdk.getInstance().newBuilder()
        .setLicenceId(impl.getLicenceId())
        .setChannelCode(impl.getChannelCode())
        .setClientVersion(impl.getClientVersion())
        .build();
  }

  @Override
  public void onAppInit(Application app) {
    ComponentDispatcher.dispatchAppInit(this, app);
  }

  @Override
  public void attachBaseContext(Context context) {
    ComponentDispatcher.dispatchAttachBaseContext(this, context);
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
    return 2000;
  }

  @Override
  public void onEvent(String event, Object... object) {
    ComponentDispatcher.dispatchEvent(this, event, object);
  }

  /**
   * Returns the same object typed as the service interface, with no wrapping or copying.
   */
  public static ChannelConfigService asChannelConfigService(ChannelConfigServiceImpl impl) {
    return impl;
  }
}
