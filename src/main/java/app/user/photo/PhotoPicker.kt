package app.user.photo

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.media.ImageCaptureUtils
import com.melvabex.gsbasecomponent.pickphoto.PickLocalImgActivity
import rx.functions.Action1

/**
 * The screens' way to a picture: picked from the gallery (PickLocalImgActivity) or taken with the
 * camera (ImageCaptureUtils). The picker keeps its own request codes, so the code and crop flag a
 * screen passes only travel along; the path comes back through handleActivityResult.
 */
object PhotoPicker {

    @JvmStatic
    fun pickPhoto(activity: Activity, requestCode: Int, crop: Boolean) {
        PickLocalImgActivity.launchForResult(activity)
    }

    @JvmStatic
    fun pickPhoto(fragment: Fragment, requestCode: Int, crop: Boolean) {
        PickLocalImgActivity.launchFromFragment(fragment)
    }

    @JvmStatic
    fun takePhoto(activity: Activity, requestCode: Int, crop: Boolean) {
        ImageCaptureUtils.startCapture(activity, PickLocalImgActivity.REQUEST_TAKE_PHOTO)
    }

    @JvmStatic
    fun takePhoto(fragment: Fragment, requestCode: Int, crop: Boolean) {
        ImageCaptureUtils.startCapture(fragment)
    }

    @JvmStatic
    fun isPhotoRequest(requestCode: Int): Boolean = PickLocalImgActivity.isPickRequest(requestCode)

    /** Hands the picture's path to [callback] when the pick or capture went through. */
    @JvmStatic
    fun handleActivityResult(
        context: Context, requestCode: Int, resultCode: Int, data: Intent?,
        code: Int, crop: Boolean, callback: Action1<String>
    ) {
        if (resultCode == Activity.RESULT_OK) {
            PickLocalImgActivity.deliverResult(requestCode, data, callback)
        }
    }
}
