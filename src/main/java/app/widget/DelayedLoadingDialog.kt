/*
 * A loading dialog that appears only after a one-second delay, so a dismiss within that second
 * stops it from ever showing.
 */
package app.widget

import android.content.Context
import app.ui.dialog3.LoadingDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

open class DelayedLoadingDialog(context: Context) : LoadingDialog(context) {

    private var disposable: Disposable? = null

    fun showDelayed() {
        // 延迟 1 秒
        disposable = Observable.timer(1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                show()
            }
    }

    /**
     * Disposing cancels a timer that has not fired yet, so the delayed show() never runs after
     * dismiss.
     */
    override fun dismiss() {
        disposable?.dispose()
        super.dismiss()
    }
}
