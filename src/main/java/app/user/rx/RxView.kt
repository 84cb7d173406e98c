package app.user.rx

import android.view.View
import app.user.clicks
import com.melvabex.gscommoncomponent.ext.rx.textChanges
import io.reactivex.rxjava3.core.Observable

object RxView {

    /** The view's clicks, as app.user.clicks gives them; the view must exist. */
    @JvmStatic
    fun clicks(view: View?): Observable<Unit> = checkNotNull(view) { "view == null" }.clicks()

    /** The field's text now and after every change. */
    @JvmStatic
    fun textChanges(view: android.widget.TextView): io.reactivex.Observable<CharSequence> =
        view.textChanges()
}
