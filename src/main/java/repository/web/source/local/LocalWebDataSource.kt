/*
 * Resolves H5 page addresses on the device and reports whether an unpacked H5 package has been
 * recorded. Both read the JSON record stored under key_sg_h5_file_check in the shared preferences.
 * Order creation is refused with an error.
 */
package repository.web.source.local

import android.content.SharedPreferences
import android.net.Uri
import app.gift.action.GSWebAction
import app.user.UserManager
import com.google.gson.Gson
import com.melvabex.gs.repository.source.api.SGH5FileCheck
import com.melvabex.gs.repository.source.api.WechatOrderModel
import io.reactivex.Single
import java.io.File
import repository.web.source.WebDataSource

/**
 *  Web本地数据源实现
 */
class LocalWebDataSource(
    private val userSdk: UserManager,
    private val webStorage: SharedPreferences,
    private val gson: Gson
): WebDataSource {

    override fun getWebUrl(action: GSWebAction.GetWebUrlAction): Single<String> {
        return Single.just(action)
            .map {
                // 1本地预加载 2asset 其他直接使用原链接
                when(action.loadType) {

                    1 -> {
                        // A missing or blank record means no package was unpacked, so the original
                        // url is kept.
                        val checkStr = webStorage.getString("key_sg_h5_file_check", "")
                        if (checkStr.isNullOrBlank()) return@map action.url

                        val check = gson.fromJson(checkStr, SGH5FileCheck::class.java)
                        val baseDir = File(check.filePath, "").canonicalFile
                        val targetFile = File(check.filePath, Uri.parse(action.url).path).canonicalFile
                        if (!isInsideDir(baseDir, targetFile)) return@map action.url
                        if (!targetFile.exists()) return@map action.url

                        "file://${targetFile.absolutePath}"
                    }

                    2 -> "file:///android_asset/${action.url}"
                    else -> action.url
                }
            }
    }

    /** The package is there when its unpacked folder was recorded. */
    override fun checkWebZip(): Single<Boolean> {
        return Single.fromCallable { !webStorage.getString("key_sg_h5_file_check", "").isNullOrBlank() }
    }

    /** No order is made on the device. */
    override fun rechargeOrder(action: GSWebAction.RechargeOrderAction): Single<WechatOrderModel> {
        return Single.error(UnsupportedOperationException("订单只由服务端生成"))
    }

    override fun loadWebData(action: GSWebAction.LoadWebDataAction): Single<String> {
        TODO("Not yet implemented")
    }

    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.path
        val targetPath = target.path
        if (targetPath == basePath) return true
        // The separator is added so that a sibling folder such as /data/h5x does not count as
        // inside /data/h5.
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return targetPath.startsWith(prefix)
    }
}
