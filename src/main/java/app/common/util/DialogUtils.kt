/*
 * Dismisses dialogs either at once or after a short delay, skipping the call when the activity is
 * null or finishing and ignoring any exception that dismiss throws.
 */
package app.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object DialogUtils {

    @SuppressLint("CheckResult")
    fun dismissAfterDelay(activity: Activity?, dialog: Dialog?) {
        // The timer emits one tick after 300 ms on the main thread; the subscription is not kept,
        // so the task still runs if the activity closes first, which is why DismissTask rechecks
        // the activity and dialog.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DismissTask(activity, dialog))
    }

    @SuppressLint("CheckResult")
    fun dismissDialog(activity: Activity?, dialog: Dialog?) {
        if (activity == null || dialog == null || activity.isFinishing) {
            return
        }
        try {
            dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    class DismissTask(val activity: Activity?, val dialog: Dialog?) : Consumer<Long> {

        override fun accept(tick: Long?) {
            if (activity != null) {
                if (dialog != null && dialog.isShowing() && !activity.isFinishing) {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }
}
