package com.melvabex.common.utils.permission

import android.app.Activity
import app.social.common.ui.permission.PermissionRequest
import rx.Observable

/**
 * Asks for runtime permissions once: the result is true when all are granted; otherwise the
 * missing ones are requested from the user and the result is false.
 */
class PermissionRequester(private val activity: Activity) {

    fun request(vararg permissions: String): Observable<Boolean> =
        PermissionRequest(activity).request(*permissions).trigger(Observable.just(Unit))
}
