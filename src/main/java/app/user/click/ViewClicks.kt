package app.user.click

import android.view.View
import app.user.clicks
import io.reactivex.rxjava3.core.Observable

object ViewClicks {

    /** The view's clicks, as app.user.clicks gives them. */
    @JvmStatic
    fun clicks(view: View): Observable<Unit> = view.clicks()
}
