/*
 * Treats each throttled call as a URI. The path, minus its leading slash, names an action, and the
 * query parameters become a JSON object string. dispatchAction invokes the public method whose
 * JsAction annotation matches that action, passing the string. If no method matches, the raw call
 * goes to SGSchemeManage with the current Activity. callJsFunction runs a named page function with
 * one escaped string argument.
 */
package web.config

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView
import app.log.Logger
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import org.json.JSONObject
import web.config.annotation.JsAction

open class WebJsInterface(private val webView: WebView?) : BaseJsInterface(webView) {
    val gson = com.google.gson.Gson()

    override fun callMethod(info: String) {
        val uri = Uri.parse(info)
        val jb = JSONObject()

        uri.queryParameterNames?.forEach {
            // Example: a path of /share with query id=7 gives action share and params {"id":"7"}.
            // Every value is stored as a string.
            jb.put(it, uri.getQueryParameter(it))
        }
        val params = jb.toString()
        val action = uri.path?.removePrefix("/")

        // Calls with no path stop here without any fallback.
        if (TextUtils.isEmpty(action)) return

        if (getCommonWebView() != null && action != null) {
            dispatchAction(action, params, info)
        }
    }

    fun callJsFunction(name: String, argJson: String) {
        // argJson goes into a single-quoted JS string literal
        val escapedArg = argJson.replace("\\", "\\\\").replace("'", "\\'")
        val url = "javascript: $name('$escapedArg')"
        if (getCommonWebView() == null) return

        webView?.loadUrl(url)

    }


    private fun dispatchAction(s: String, params: String, info: String) {
        // methods lists only public methods, inherited ones included, so a handler must be public
        // and accept a single String argument.
        for (method in this::class.java.methods) {
            val jsActionAnnotation = method.getAnnotation(JsAction::class.java) ?: continue

            val actionJs = jsActionAnnotation.action

            // An annotated method with an empty action throws here, outside the try, before any
            // later methods are checked.
            if (TextUtils.isEmpty(actionJs)) throw NullPointerException("action can not be null")
            if (s == actionJs) {
                method.isAccessible = true
                try {
                    method.invoke(this,params)
                } catch (e: Throwable) {
                    // Handler failures are logged only when they carry a message. Either way the
                    // first match returns, so the scheme fallback is skipped.
                    e.message?.let { Logger.error("h5调用客户端交互异常", it) }
                }
                return
            }

        }
        val activity = getActivity()
        activity?.let {
            SGSchemeManage.start(activity, info)
        }
    }
}
