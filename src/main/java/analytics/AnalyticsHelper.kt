/*
 * Wraps the Umeng SDK (UMConfigure, MobclickAgent, UMCrash) and Bugly's CrashReport in one
 * stateless object whose methods forward straight to those SDKs. Callers pick one init path,
 * optionally after preInit, then set logging and a page-collection mode. They pair onResume with
 * onPause and onPageStart with onPageEnd. Errors go either to Bugly or into Umeng custom crash
 * logs.
 */
package analytics

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash

/**
 * umeng 统计 帮助类
 */
object AnalyticsHelper {


    fun initWithChannel(context: Context, channel: String) {
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        // Runs after init and turns off MobclickAgent's capture of uncaught exceptions.
        MobclickAgent.setCatchUncaughtExceptions(false)
    }

    fun initDefault(context: Context) {
        // Uses the three-argument UMConfigure.init, so no app key and no channel are passed on
        // this path.
        UMConfigure.init(
            context,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
    }

    fun getTestDeviceInfo(context: Context): String {

        val sb = StringBuilder("")
        val deviceInfo = UMConfigure.getTestDeviceInfo(
            context
        )
        // Only indexes 0 and 1 are used: 0 opens the brace with device_id, and 1 adds mac and
        // closes it. Further entries are dropped, and an empty array gives an empty string. For
        // example, ["a1", "m1"] yields {"device_id":"a1",\n"mac":"m1"}.
        deviceInfo.forEachIndexed { index, value ->
            when (index) {
                0 -> {
                    sb.append("{\"device_id\":\"$value\",\n")
                }
                1 -> {
                    sb.append("\"mac\":\"$value\"}")
                }
            }
        }
        return sb.toString()
    }

    /**
     * 预初始化
     */
    fun preInit(context: Context, appkey: String, channel: String) {
        UMConfigure.preInit(context, appkey, channel)
    }

    /**
     * 设置umeng统计调试开关
     */
    fun setLogEnabled(debug: Boolean) {
        UMConfigure.setLogEnabled(debug)
    }

    /**
     * 设置自动页面统计；
     */
    fun setAutoPageCollection() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * 设置手动页面统计
     */
    fun setManualPageCollection() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }

    /**
     * 兼容旧版的自动统计
     */
    fun setLegacyAutoPageCollection() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO)
    }

    /**
     * 兼容旧版的手动统计
     */
    fun setLegacyManualPageCollection() {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
    }

    /**bugly**/
    fun reportException(error: Throwable) {
        CrashReport.postCatchedException(error)
    }

    fun reportError(error: String) {
        // Wraps the text in a new Throwable so it takes the same Bugly path as reportException;
        // its stack trace points here, not at the caller.
        CrashReport.postCatchedException(Throwable(error))
    }



    fun onResume(context: Context?) {
        MobclickAgent.onResume(context)
    }

    fun onPause(context: Context?) {
        MobclickAgent.onPause(context)
    }

    fun onPageStart(viewController: String?) {
        MobclickAgent.onPageStart(viewController)
    }

    fun onPageEnd(viewController: String?) {
        MobclickAgent.onPageEnd(viewController)
    }

    fun generateCustomLog(error: Throwable, tag: String) {
        UMCrash.generateCustomLog(error, tag)
    }

    fun generateCustomLog(error: String, tag: String) {
        UMCrash.generateCustomLog(error, tag)
    }


}
