package app.social.common.ui.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import rx.Observable

/**
 * Asks for runtime permissions. Each time the trigger emits, the result is true when every
 * permission is granted; otherwise the missing ones are requested from the user and the result is
 * false.
 */
class PermissionRequest(private val activity: Activity) {

    private val permissions = ArrayList<String>()

    fun request(vararg permission: String): PermissionRequest {
        permissions.addAll(permission)
        return this
    }

    fun permissions(vararg permission: String): PermissionRequest = request(*permission)

    fun trigger(trigger: Observable<*>): Observable<Boolean> {
        return trigger.map {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isNotEmpty()) {
                ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
            }
            missing.isEmpty()
        }
    }

    companion object {
        const val REQUEST_CODE = 0x5e1
    }
}
