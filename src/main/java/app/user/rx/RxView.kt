package app.user.rx

import android.view.View
import app.user.clicks
import io.reactivex.rxjava3.core.Observable

object RxView {

    /** The view's clicks, as app.user.clicks gives them; the view must exist. */
    @JvmStatic
    fun clicks(view: View?): Observable<Unit> = checkNotNull(view) { "view == null" }.clicks()
}
