/*
 * Before the application is created, initializes Fresco image loading, a cache storage named
 * "socialgame" and the network state manager, then registers ActivityTracker for activity
 * lifecycle callbacks.
 */
package com.melvabex.gsbasecomponent

import android.app.Application
import com.melvabex.gsbasecomponent.network.NetworkStateManager
import app.cache.CacheStorage
import app.fresco.FrescoConfigFactory
import sdk.platform.component.app.AppComponent

class UtilitiesInit : AppComponent {

    /**
     * 初始化常用工具
     */
    override fun beforeAppCreate(app: Application) {
        super.beforeAppCreate(app)
        FrescoConfigFactory.initFresco(app)
        CacheStorage.init(app, "socialgame")
        NetworkStateManager.init(app)

        // Registering here, before any activity can start, lets the first resumed activity be
        // recorded.
        app.registerActivityLifecycleCallbacks(ActivityTracker())
    }
}
