/*
 * Wraps the callback-based gift resource download as an RxJava Single that yields the downloaded
 * File. Each subscription starts a new download, built from the request's resource id, URL, save
 * directory, file name, md5 and compress flag. The listener passes success or failure straight to
 * the emitter, so the Single ends with whichever callback the download manager fires.
 */
package app.gs.mapping

import com.melvabex.gs.repository.command.GiftResDownloadManager
import app.gift.action.FamilyRequests
import java.io.File
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class GiftDownloadEmitter(
    private val request: FamilyRequests.DownloadFamilyFile
) : SingleOnSubscribe<File> {
    override fun subscribe(emitter: SingleEmitter<File>) {
        GiftResDownloadManager.downloadRes(
            GiftResDownloadManager.DownloadResParam(
                request.resId(),
                request.url(),
                request.saveDir(),
                request.fileName(),
                request.md5(),
                request.compress
            ),
            object : GiftResDownloadManager.DownloadListener {
                override fun onSuccess(file: File) {
                    emitter.onSuccess(file)
                }

                override fun onError(error: Throwable) {
                    emitter.onError(error)
                }
            }
        )
    }
}
