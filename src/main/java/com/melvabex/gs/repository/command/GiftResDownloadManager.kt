/*
 * Downloads one resource file, optionally verifies and unpacks it, and reports the result through
 * a DownloadListener. downloadRes checks its parameters and starts a FileDownloader task that
 * always re-downloads into resLocalPath/resName. The task's completed callback then checks the
 * file's MD5. When compress is 1, it unzips the file and moves the first extracted entry into the
 * directory for resId. Shown failures are reported through onError, and each shown success path
 * calls onSuccess once.
 */
package com.melvabex.gs.repository.command

import android.text.TextUtils
import androidx.annotation.Keep
import app.repository.command.GsResPaths
import app.util.file.FileUtils
import app.log.Logger
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.io.IOException

/**
 * 下载资源文件管理
 */
object GiftResDownloadManager {

    /**
     * onSuccess receives the downloaded file itself when compress is not 1, and the moved first
     * unzipped entry when compress is 1.
     */
    interface DownloadListener {
        fun onSuccess(file: File)

        fun onError(throwable: Throwable)
    }

    @JvmStatic
    fun downloadRes(param: DownloadResParam, listener: DownloadListener) {

        // All three values are needed to build the target path, so if any is empty the call fails
        // at once and no download task is created.
        if (TextUtils.isEmpty(param.resUrl) ||
                TextUtils.isEmpty(param.resLocalPath) ||
                TextUtils.isEmpty(param.resName)) {
            listener.onError(IllegalArgumentException("文件下载参数错误"))
            return
        }

        //下载文件到 resLocalPath 目录下面
        FileDownloader.getImpl()
                .create(param.resUrl)
                .setForceReDownload(true)
                .setPath(File(param.resLocalPath, param.resName).absolutePath)
                .setListener(object : FileDownloadListener() {
                    override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) {}
                    override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) {}
                    // Failures reported by the download library are passed straight to the
                    // caller's listener.
                    override fun error(task: BaseDownloadTask, exception: Throwable) {
                        Logger.log("downloadResFile error " + exception.message)
                        listener.onError(exception)
                    }

                    override fun warn(task: BaseDownloadTask) {}
                    // Runs after the library reports the download finished; the steps below can
                    // still turn it into an error.
                    override fun completed(downloadInfo: BaseDownloadTask) {

                        Logger.log("downloadResFile completed " + downloadInfo.filename)
                        //判断下载保存的路径
                        val path = downloadInfo.targetFilePath
                        // Uses the task's target path, which is resLocalPath/resName as set when
                        // the task was created.
                        val zipFile = File(path)
                        //判断文件是否存在
                        if (!zipFile.exists()) {
                            listener.onError(RuntimeException("无文件"))
                            return
                        }
                        //文件存在后，解压文件 md5作为文件夹
                        val md5 = FileUtils.fileMd5(zipFile)
                        //校验下载文件的 md5
                        if (!TextUtils.isEmpty(param.resMD5) &&
                                !param.resMD5.equals(md5, ignoreCase = true)) {
                            // Reached only when resMD5 is non-empty and differs from the computed
                            // hash, ignoring case, so "AB12" matches "ab12". The file is deleted
                            // so the bad download does not stay at the target path.
                            Logger.log("downloadResFile md5 mismatch " + zipFile.absolutePath)
                            zipFile.delete()
                            listener.onError(RuntimeException("文件校验失败"))
                            return
                        }

                        // 根据标识符，判断是否需要解压文件
                        if (param.compress == 1) {

                            // Extracts into a folder named after the archive's MD5 under
                            // resLocalPath, so archives with different contents go to separate
                            // folders.
                            val file = File(param.resLocalPath, md5)
                            try {
                                FileUtils.unzip(zipFile, file)
                                //判断解压后，是否有文件
                                val unFiles = file.listFiles()
                                if (unFiles.isEmpty()) {
                                    Logger.log("downloadResFile success 解压的文件夹无文件")
                                    listener.onError(RuntimeException("下载完成， 解压的文件夹无文件"))
                                    return
                                }

                                // 只会读取第一个文件
                                val unFile = file.listFiles()[0]

                                // 移动到resId对应的目录下
                                val resPath = GsResPaths.getResPathById(param.resId)
                                val userDiceDir = File(resPath)
                                if (!userDiceDir.exists()) {
                                    userDiceDir.mkdirs()
                                }
                                // Only the first entry that listFiles returns is moved; any other
                                // extracted entries stay in the MD5 folder.
                                val fileName = unFile.name
                                val newFile = File(resPath, fileName)
                                // renameTo reports failure by returning false rather than
                                // throwing, so the failure is turned into an IOException by hand.
                                if (!unFile.renameTo(newFile)) {
                                    Logger.log("downloadResFile move failed " + newFile.absolutePath)
                                    listener.onError(IOException("移动文件失败"))
                                    return
                                }
                                //通知 成功
                                Logger.log("downloadResFile success " + newFile.absolutePath)
                                listener.onSuccess(newFile)
                            } catch (e: IOException) {
                                // Only IOException is caught here and passed on; this covers
                                // failures raised while unzipping.
                                listener.onError(e)
                            }

                        } else {
                            // Any compress value other than 1, for example 0, returns the
                            // downloaded file unchanged.
                            Logger.log("downloadResFile success unzip " + zipFile.absolutePath)
                            listener.onSuccess(zipFile)
                        }
                    }

                    override fun progress(task: BaseDownloadTask, soFar: Int, total: Int) {
                        // Progress is only logged and is not passed to the listener.
                        Logger.log("downloadResFile $soFar/$total")
                    }
                })
                .start()
    }

    /**
     * Fields are mutable and filled by the caller; compress == 1 turns on unzipping, and an empty
     * resMD5 skips the checksum check.
     */
    @Keep
    public class DownloadResParam(
            var resId: String,
            var resUrl: String,
            var resLocalPath: String,
            var resName: String,
            var resMD5: String,
            var compress: Int
    )
}
