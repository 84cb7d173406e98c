/*
 * Both buttons close the sheet and start the photo picker with the same request code, and the
 * hosting activity must forward its onActivityResult to this object's onActivityResult for the
 * chosen picture to go on. A non-empty path opens an upload dialog on the activity's fragment
 * manager. A successful upload writes the returned URL into the stored user's profile and saves
 * the user back.
 */
package com.melvabex.gsusercomponent.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.common.ui.ToastUtils
import app.user.photo.PhotoPicker
import com.melvabex.gscommoncomponent.upload.ImageUploadDialog
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import com.melvabex.gsusercomponent.R
import rx.functions.Action1

/**
 * A bottom sheet to give the signed-in user a portrait: from the gallery or the camera. The
 * picture comes back through the activity's onActivityResult, is uploaded, and becomes the user's
 * portrait (the user SDK's live data tells the screens).
 */
class PortraintUploadBottomDialog(private val activity: Activity) : Dialog(activity) {

    init {
        setContentView(R.layout.family_dialog_upload_image)
        findViewById<android.view.View>(R.id.tv_pick_photo).setOnClickListener {
            dismiss()
            PhotoPicker.pickPhoto(activity, REQUEST_CODE, true)
        }
        findViewById<android.view.View>(R.id.tv_take_photo).setOnClickListener {
            dismiss()
            PhotoPicker.takePhoto(activity, REQUEST_CODE, true)
        }
        findViewById<android.view.View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Placed at the bottom edge, full width, as tall as its content.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results of other requests are left to the activity.
        if (!PhotoPicker.isPhotoRequest(requestCode)) return
        PhotoPicker.handleActivityResult(activity, requestCode, resultCode, data, REQUEST_CODE, true, Action1<String> { path ->
            if (path.isNullOrEmpty()) return@Action1
            ImageUploadDialog.newInstance(path, 2).setUploadCallback(object : ImageUploadDialog.UploadCallback {
                override fun onError() {
                    ToastUtils.show("上传失败")
                }

                override fun onSuccess(imageUrl: String?) {
                    // A blank URL counts as a failed upload and shows the same toast.
                    if (imageUrl.isNullOrBlank()) {
                        onError()
                        return
                    }
                    // With no stored user the uploaded URL is dropped without a message.
                    val user = PelneFenSdk.getInstance().userInfo ?: return
                    user.profile?.portrait = imageUrl
                    PelneFenSdk.getInstance().setUserInfo(user)
                }
            }).show((activity as FragmentActivity).supportFragmentManager, "")
        })
    }

    companion object {
        private const val REQUEST_CODE = 2036
    }
}
