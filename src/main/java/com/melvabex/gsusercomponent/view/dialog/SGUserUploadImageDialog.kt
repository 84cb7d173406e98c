/*
 * Inflates the same layout as the portrait bottom sheet and leaves the actions to the caller: each
 * of the three buttons closes the dialog and then calls its method on the callback set through
 * setCallback.
 */
package com.melvabex.gsusercomponent.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melvabex.gsusercomponent.R

/**
 * Asks where a new portrait comes from: the gallery, the camera, or nowhere (cancel).
 */
class SGUserUploadImageDialog : DialogFragment() {

    interface UploadImageCallback {
        fun onPickLocal()
        fun onTakePhoto()
        fun cancel()
    }

    /**
     * Not saved with the fragment; when it is null, as after a recreation, the buttons only close
     * the dialog.
     */
    private var callback: UploadImageCallback? = null

    fun setCallback(callback: UploadImageCallback): SGUserUploadImageDialog {
        this.callback = callback
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.family_dialog_upload_image, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // dismissAllowingStateLoss lets a tap close the dialog even after the host's state was
        // saved.
        view.findViewById<View>(R.id.tv_pick_photo).setOnClickListener { dismissAllowingStateLoss(); callback?.onPickLocal() }
        view.findViewById<View>(R.id.tv_take_photo).setOnClickListener { dismissAllowingStateLoss(); callback?.onTakePhoto() }
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismissAllowingStateLoss(); callback?.cancel() }
    }
}
