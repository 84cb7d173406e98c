/*
 * Feeds calls from page script through a PublishSubject, throttled so that only the first call in
 * each interval window reaches the abstract callMethod. The WebView and Activity are held weakly,
 * and their getters return null once either has been collected. The subscription is made in init,
 * rebuilt when the interval changes, and ended by destroy, after which further calls are not
 * delivered.
 */
package web.config

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import app.common.util.RxSchedulersHelper
import app.common.util.WeakHandler
import app.log.Logger
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

abstract class BaseJsInterface(webView: WebView?) {

    private var mActivityRef: WeakReference<Activity>? = null
    private var mCommonWebViewRef: WeakReference<WebView>? = null
    private var mContext: Context? = null

    private val publishSubject = PublishSubject.create<String>()
    internal var mHandler: WeakHandler = WeakHandler(Looper.myLooper())
    var disposables: Disposable? = null
    /**
     * Declared before init, so the first subscription already uses the default 1500 ms window.
     */
    private var mInterval: Int = 1500

    init {
        mCommonWebViewRef = WeakReference<WebView>(webView)
        disposables = subscribeCalls()
    }

    private fun subscribeCalls(): Disposable {
        // Example with the default 1500 ms: calls at 0, 400 and 1600 ms deliver the first and
        // third. The one at 400 ms is dropped, not queued.
        return publishSubject.compose(RxSchedulersHelper.observableSchedulers<String>())
                .throttleFirst(mInterval.toLong(), TimeUnit.MILLISECONDS)
                .subscribe(Consumer<String> {
                    // Errors from callMethod are caught here, so one bad call is logged instead of
                    // terminating the stream.
                    try {
                        callMethod(it)
                    } catch (e: Exception) {
                        Logger.error("jsbridge数据转换出错", e.message)
                    }
                }, Consumer<Throwable> {
                    Logger.error("jsbridge数据转换出错", it?.message)
                })
    }


    fun setActivity(mActivity: Activity) {
        mActivityRef = WeakReference<Activity>(mActivity)
        // mContext takes the same Activity through getActivity.
        mContext = getActivity()
    }

    protected fun getActivity(): Activity? {
        return if (mActivityRef != null && mActivityRef!!.get() != null) {
            mActivityRef!!
                    .get()
        } else null

    }

    protected fun getCommonWebView(): WebView? {
        return if (mCommonWebViewRef != null && mCommonWebViewRef!!.get() != null) {
            mCommonWebViewRef!!
                    .get()
        } else null
    }

    @SuppressLint("RxJavaThreadError")
    fun jsCallMethod(info: String) {
        // Only pushes the value into the throttled stream; callMethod runs through the
        // subscription, and the call may be dropped by the throttle.
        publishSubject.onNext(info)
    }

    @Throws(Exception::class)
    abstract fun callMethod(info: String)

    /**
     * 设置和H5交互的时间间隔
     * @param millsecs
     */
    fun setInteractionInterval(millsecs: Int) {
        // The old subscription is disposed before a new one is built with the new interval, so the
        // throttle window starts over.
        mInterval = millsecs
        disposables?.dispose()
        disposables = subscribeCalls()
    }

    fun destroy() {
        disposables?.dispose()
        // Completing the subject ends the stream for good. jsCallMethod then has no effect, and a
        // later setInteractionInterval cannot bring delivery back.
        publishSubject.onComplete()
    }
}
