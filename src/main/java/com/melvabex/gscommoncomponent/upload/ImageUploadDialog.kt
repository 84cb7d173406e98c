/*
 * Builds the dialog with newInstance and a callback, then shows it. onStart starts the upload once
 * on an io thread and posts the answer back to the main thread. finish reports either onSuccess
 * with the address or onError, then closes the dialog. onDestroy ends the subscription.
 */
package com.melvabex.gscommoncomponent.upload

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.upload.ImageUploader
import app.upload.UploadRequest
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * Uploads one picture (ImageUploader's image upload) while it shows "上传中", then hands the
 * picture's address to the callback and closes.
 */
class ImageUploadDialog : DialogFragment() {

    interface UploadCallback {
        fun onError()
        fun onSuccess(imageUrl: String?)
    }

    companion object {
        /**
         * Path and type live in the arguments Bundle, so they survive recreation of the fragment;
         * the callback, a plain field, does not.
         */
        private const val PATH = "path"
        private const val TYPE = "type"

        /** [path]: the picture's file; [type]: the kind of picture the caller uploads. */
        @JvmStatic
        fun newInstance(path: String, type: Int): ImageUploadDialog {
            val dialog = ImageUploadDialog()
            dialog.arguments = Bundle().apply {
                putString(PATH, path)
                putInt(TYPE, type)
            }
            return dialog
        }
    }

    private var callback: UploadCallback? = null
    private var subscription: Subscription? = null
    private val main = Handler(Looper.getMainLooper())

    fun setCallback(callback: UploadCallback): ImageUploadDialog {
        this.callback = callback
        return this
    }

    fun setUploadCallback(callback: UploadCallback): ImageUploadDialog = setCallback(callback)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Not cancelable, so back presses and outside taps cannot close the dialog before the
        // upload answers.
        isCancelable = false
        return AlertDialog.Builder(requireContext()).setMessage("上传中...").create()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the dialog returns to the foreground. This guard keeps it
        // to one upload per instance.
        if (subscription != null) return
        val path = arguments?.getString(PATH).orEmpty()
        // The upload runs on an io thread. Results are handed to the main Handler because the
        // subscriber may be called on that thread.
        subscription = ImageUploader.getInstance().uploadImage(UploadRequest(path))
            .subscribeOn(Schedulers.io())
            .subscribe({ answer ->
                val url = ImageUploader.getInstance().extractUrl(answer)
                // Success needs both isSuccess and a non-empty extracted url. Anything else
                // reaches onError through finish(null).
                main.post { finish(if (answer.isSuccess && url.isNotEmpty()) url else null) }
            }, {
                main.post { finish(null) }
            })
    }

    private fun finish(url: String?) {
        // The callback runs before dismissal. Without a callback the dialog still closes.
        if (url == null) callback?.onError() else callback?.onSuccess(url)
        // Allowing state loss lets a post that lands after onSaveInstanceState close the dialog
        // instead of throwing.
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops a late upload answer from being delivered after destruction.
        subscription?.unsubscribe()
    }
}
