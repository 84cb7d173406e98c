/*
 * Builds and caches resource directory paths under the app files directory. init must run first,
 * since resFilePath is lateinit and reading it earlier throws. init sets both base directories and
 * caches the current path from the version stored in shared preferences, defaulting to "-1".
 */
package app.repository.command

import android.content.Context
import java.io.File

/**
 * <p>资源文件路径缓存与获取
 *
 */
object GsResPaths {

    /**
     * 当前版本的资源file
     */
    @JvmStatic
    fun getCurrentResPath(): String {
        if (currentResPath == null) {
            currentResPath = "$resFilePath${File.separator}res_-1"
        }
        return currentResPath!!
    }

    @JvmStatic
    fun buildResPath(version: String?) : String {
        // For version "3" this yields <filesDir>/gs_res_manager/res_3; null gives res_-1.
        currentResPath = "$resFilePath${File.separator}res_${version?:"-1"}"
        return currentResPath!!
    }

    @JvmStatic
    fun getResPathById(id : String): String {

        return "${getCurrentResPath()}${File.separator}${id}"
    }

    lateinit var resFilePath : String
    lateinit var webZipFilePath : String

    fun init(context: Context) {
        resFilePath = context.filesDir.absolutePath + File.separator + "gs_res_manager"
        webZipFilePath = context.filesDir.absolutePath + File.separator + "gs_web_zip"
        buildResPath(context.getSharedPreferences("sg_res_storage", Context.MODE_PRIVATE).getString("key_sg_res_version", "-1"))

    }


    private var currentResPath: String? = null
}
