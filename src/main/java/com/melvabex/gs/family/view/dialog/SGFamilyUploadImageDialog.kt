/*
 * Offers three choices and reports the pick through the Callback given to setCallback; each button
 * closes the dialog first and then calls its method.
 */
package com.melvabex.gs.family.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melvabex.gs.family.R
import kotlinx.android.synthetic.main.family_dialog_upload_image.*

/**
 * Asks where a family badge comes from: the gallery, the camera, or nowhere (cancel).
 */
class SGFamilyUploadImageDialog : DialogFragment() {

    interface Callback {
        fun pickPhoto()
        fun takePhoto()
        fun cancel()
    }

    // Held only in this field, so a dialog the framework recreates has no callback and its buttons
    // just close it.
    private var callback: Callback? = null

    // Returns the dialog so the call can be chained before it is shown.
    fun setCallback(callback: Callback): SGFamilyUploadImageDialog {
        this.callback = callback
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_dialog_upload_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_pick_photo.setOnClickListener { dismissAllowingStateLoss(); callback?.pickPhoto() }
        tv_take_photo.setOnClickListener { dismissAllowingStateLoss(); callback?.takePhoto() }
        tv_cancel.setOnClickListener { dismissAllowingStateLoss(); callback?.cancel() }
    }
}
