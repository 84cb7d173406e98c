/*
 * Sets up the app process in two stages. attachBaseContext installs multidex, scheduler setup,
 * payment and logging. Then, only in the main process, it starts Koin with every feature module,
 * loads the native library named in the manifest metadata, and installs an RxJava error handler
 * that only logs. onCreate sets up app notices in every process. In the main process it also
 * initialises the router, the SVGA file cache, the message mode, a 128 MB HTTP response cache and
 * the app service's onAppCreate.
 */
package com.melvabex.prilezo

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.http.HttpResponseCache
import com.opensource.svgaplayer.SVGACache
import com.melvabex.gs.certification.getGSCertificationModule
import com.melvabex.gs.family.getGSFamilyModule
import com.melvabex.gs.repository.getGSRepositoryModules
import com.melvabex.gs.repository.getGSRetoryModule
import com.melvabex.gscommoncomponent.getGSCommonModule
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gslogincomponent.getGSLoginModule
import com.melvabex.gsshoppingmallcomponent.getGSMallModule
import com.melvabex.gsusercomponent.getPelneFenModule
import com.melvabex.gsvoiceroomcomponent.getGSVoiceModule
import com.melvabex.sggamecomponent.getTormeRelModule
import com.melvabex.web.getGSWebModule
import app.common.ui.ModeHolder
import app.main.SGLog
import app.notice.NoticeManager
import i.u.c.b.b.rxbinding.SchedulerSetup
import com.tools.core.module.startup.PaymentManager
import app.log.Logger
import app.service.ServiceLocator
import com.im.client.message.config.MessageModeConfig
import com.alibaba.android.arouter.launcher.ARouter
import androidx.multidex.MultiDex
import java.io.File
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.functions.Consumer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class SGApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // A failure in scheduler setup is swallowed, so startup continues without it.
        try {
            SchedulerSetup.setup()
        }catch (e:Exception) {

        }
        PaymentManager.init(this)
        PaymentManager.initUMInApp(this)
        SGLog.init(this, false)
        if (ServiceLocator.getInstance().isMainProcess(this)) {
            startKoin {
                    androidContext(this@SGApplication)
                    modules(getGSCommonModule())
                    modules(getGSRepositoryModules())
                    modules(
                        getGSMainModule(),
                        getTormeRelModule(),
                        getPelneFenModule(),
                        getGSVoiceModule(),
                        getGSFamilyModule(),
                        getGSLoginModule(),
                        getGSWebModule(),
                        getGSMallModule(),
                        getGSCertificationModule(),
                        getGSRetoryModule()
                    )
                }
            onLoadCocosLibraries()
            setRxJavaErrorHandler()
        }


    }

    override fun onCreate() {
        super.onCreate()
        NoticeManager.instance.initAppNotice(this)
        if (ServiceLocator.getInstance().isMainProcess(this)) {
            // Must come before the navigation call at the end of onCreate, which looks up
            // SGAppService through the router.
            ARouter.init(this)
            SVGACache.onCreate(this, SVGACache.Type.FILE)

            MessageModeConfig.instance.mode = ModeHolder.isModeTwo()

            //开启缓存
            val httpCacheDir = File(applicationContext.cacheDir, "http")
            val maxHttpCacheSize = 128L * 1024 * 1024 // 128MB
            HttpResponseCache.install(httpCacheDir, maxHttpCacheSize)

            ARouter
                .getInstance()
                .navigation(SGAppService::class.java)
                .onAppCreate(this)
        }
    }

    /**
     * Receives Rx errors that have no subscriber to take them, and logs only the message instead
     * of letting them reach the thread's crash handler.
     */
    object RxErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            Logger.log("RxJavaPlugins Error", "SGApplication setRxJavaErrorHandler " + e.message)
        }
    }

    /**
     * 加载so
     */
    private fun onLoadCocosLibraries() {
        try {

            val applicationInfo = packageManager
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // A missing metadata key or a failed load throws, and the catch block only prints the
            // trace, so startup continues without the library.
            val libName = applicationInfo.metaData.getString("wolf.cocos.lib_name")


            System.loadLibrary(libName)


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(RxErrorLogger)
    }

}
