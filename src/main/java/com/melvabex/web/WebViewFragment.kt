/*
 * A fragment that shows a web page in a WebView, configured entirely by Bundle arguments built
 * with the companion factories. onAttach copies those arguments into fields, and onFinishInflate
 * uses them to adjust the title bar. It then creates webOpenPhotosManager and calls setupWebView,
 * which installs the clients and the JavaScript bridge and loads the URL. In lazy mode, the close
 * button appears only after a page finishes, and main-frame load errors close the page. Every
 * close path prefers callback, then WebView history, then finishing the activity. Page scripts can
 * trigger the same close path through closePage.
 */
package com.melvabex.web

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.obronix.common.atom.api.AtomService
import com.melvabex.gsbasecomponent.commontitlebarlib.CommonTitleBar2
import com.melvabex.gsbasecomponent.fragment.BaseFragment
import com.melvabex.gsbasecomponent.path.GSPathManager
import com.melvabex.gscommoncomponent.scheme.SGSchemeManage
import com.melvabex.web.utils.WebOpenPhotosManager

import app.service.ServiceLocator
import app.log.Logger
import app.ui.dialog.TwoButtonDialog
import app.user.click.ViewClicks
import com.melvabex.base.util.statusbar.StatusBarHelper

class WebViewFragment : BaseFragment() {

    companion object {
        /**
         * onAttach reads these keys back; IS_ATOM and IS_BACK have no constants and are read with
         * literal keys.
         */
        const val URL_KEY = "URL"
        const val TYPE_KEY = "TYPE"
        const val LAZY_KEY = "LAZY"
        const val LOCAL_TYPE_KEY = "LOCAL_TYPE"

        @JvmStatic
        fun createArguments(url: String, type: Int, localType: Int): Bundle {
            return Bundle().apply {
                putString(URL_KEY, url)
                putInt(LAZY_KEY, 0)
                putInt(TYPE_KEY, type)
                putInt(LOCAL_TYPE_KEY, localType)
            }
        }

        @JvmStatic
        fun createLazyArguments(url: String, type: Int, localType: Int): Bundle {
            return Bundle().apply {
                if (url.isNotBlank()) {
                    putString(URL_KEY, url)
                }
                putInt(LAZY_KEY, 1)
                putBoolean("IS_BACK", true)
                putInt(TYPE_KEY, type)
                putInt(LOCAL_TYPE_KEY, localType)
            }
        }

        @JvmStatic
        fun createUrlArguments(url: String): Bundle {
            return Bundle().apply {
                putString(URL_KEY, url)
                putInt(LAZY_KEY, 0)
            }
        }
    }

    /**
     * The fields below keep their initial values when the fragment has no arguments.
     */
    private var type = 0
    private var localType = 0
    private var lazy = 0
    private var isAtom = true //是否进行链接拼接
    private var isBack = false //有些web界面是透明的

    /**
     * Assigned in onFinishInflate just before setupWebView, because the file-chooser callbacks and
     * onActivityResult both use it.
     */
    private lateinit var webOpenPhotosManager: WebOpenPhotosManager

    /**
     * When set, this takes over closing from goBackOrClose in the close button, the error handlers
     * and closePage.
     */
    var callback: CallBack? = null

    fun setCallBack(callback: CallBack) {
        this.callback = callback
    }

    interface CallBack {
        fun close()
    }

    /**
     * Builds two clients and applies settings to the WebView found in the fragment's view, then
     * loads the URL. It calls requireView, so it must run after the layout exists.
     */
    private fun setupWebView() {
        val webChromeClient: WebChromeClient = object : WebChromeClient() {

            override fun onReceivedTitle(view: WebView?, titleStr: String?) {
                super.onReceivedTitle(view, titleStr)
                if (titleStr != null) {
                    this@WebViewFragment.view?.findViewById<CommonTitleBar2>(R.id.commonTitleBar)?.setTitle(titleStr)
                }
            }

            override fun onCloseWindow(window: WebView?) {
                goBackOrClose()
            }
        }

        val webViewClient: WebViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                Logger.e("QWebView", "shouldOverrideUrlLoading = true  url : $url")
                return if (url.startsWith("sg://")) {
                    this@WebViewFragment.view?.findViewById<WebView>(R.id.webView)?.let {
                        activity?.let { SGSchemeManage.start(it, url) }
                        true
                    } ?: super.shouldOverrideUrlLoading(view, url)
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                view?.title?.let {
                    this@WebViewFragment.view?.findViewById<CommonTitleBar2>(R.id.commonTitleBar)?.setTitle(it)
                }
                Logger.e("QWebView", "shouldOverrideUrlLoading = true  url : $url")
                // The close button, background and status-bar colour are revealed only on lazy
                // pages and only after loading finishes. A load that errors first is closed by the
                // error handlers instead.
                if (lazy == 1) {
                    val ivClose = this@WebViewFragment.view?.findViewById<ImageView>(R.id.iv_close)
                    ivClose?.let {
                        it.visibility = View.VISIBLE
                        ViewClicks.clicks(it).subscribe {
                            if (callback != null) {
                                callback!!.close()
                            } else {
                                goBackOrClose()
                            }
                        }
                    }
                    this@WebViewFragment.view?.findViewById<View>(R.id.iv_bg)?.let { it.visibility = View.VISIBLE }
                    activity?.let {
                        StatusBarHelper.setStatusBarColor(it, Color.parseColor("#b3000000"), false)
                    }
                }
            }

            // On API 23+ this overload is called for every failed resource, subresources included,
            // so in lazy mode any such failure closes the page.
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                Logger.e("QWebView", "onReceivedError  WebResourceError = $error")
                if (lazy == 1) {
                    if (callback != null) {
                        callback!!.close()
                    } else {
                        activity?.onBackPressed()
                    }
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                val message =
                    "onReceivedHttpError  errorResponse = ${errorResponse?.statusCode} phrase = ${errorResponse?.reasonPhrase}"
                Logger.e("QWebView", message)
                // Only a failing main-frame response closes a lazy page. For example, a 404 on an
                // image leaves it open, while a 404 on the page itself closes it.
                if (lazy == 1 && request?.isForMainFrame == true) {
                    if (callback != null) {
                        callback!!.close()
                    } else {
                        activity?.onBackPressed()
                    }
                }
            }

            override fun onReceivedError(view: WebView?, request: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, request, description, failingUrl)
                Logger.e("QWebView", "onReceivedError  failingUrl = $failingUrl")
                // The framework's default for the newer overload calls this deprecated one for
                // main-frame errors. The SDK check keeps API 23+ devices from closing twice; older
                // devices rely on this method alone.
                if (lazy == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (callback != null) {
                        callback!!.close()
                    } else {
                        activity?.onBackPressed()
                    }
                }
            }

            // Defers to the default handling, which cancels the load.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }
        }

        // IS_BACK clears both the layout and the WebView backgrounds so whatever is behind the
        // fragment shows through.
        if (isBack) {
            requireView().findViewById<ConstraintLayout>(R.id.cons_main)
                .setBackgroundResource(R.color.transparent)
            requireView().findViewById<WebView>(R.id.webView).setBackgroundColor(0)
            requireView().findViewById<WebView>(R.id.webView).background?.alpha = 0
        }
        // Exposes this fragment to page scripts under that name. Only the methods marked
        // @JavascriptInterface, closePage and loadData, are callable from the page.
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "InkeSGAPI")
        requireView().findViewById<WebView>(R.id.webView).webViewClient = webViewClient
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        requireView().findViewById<WebView>(R.id.webView).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        // Every load goes to the network instead of the cache.
        requireView().findViewById<WebView>(R.id.webView).settings.cacheMode = WebSettings.LOAD_NO_CACHE //不加载缓存
        requireView().findViewById<WebView>(R.id.webView).settings.blockNetworkImage = false

        // Android 5.0上发起的是HTTPS请求，但html中，依然有http请求，这时就需要设置
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets an HTTPS page still load some of its plain HTTP resources.
            requireView().findViewById<WebView>(R.id.webView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Downloads are handed to another app through ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no app handles the URI.
        requireView().findViewById<WebView>(R.id.webView).setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            val uri = Uri.parse(url)
            intent.data = uri
            startActivity(intent)
        }

        // Replaces the chrome client set above, forwarding title and close to it; hands file choosing to webOpenPhotosManager
        requireView().findViewById<WebView>(R.id.webView)
            .webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                webChromeClient.onReceivedTitle(view, title)
            }

            override fun onCloseWindow(window: WebView?) {
                webChromeClient.onCloseWindow(window)
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                webOpenPhotosManager.showFileChooser(this@WebViewFragment, filePathCallback)
                return true
            }

            // These are plain methods, not overrides. acceptType is ignored, and both forms pass
            // the single-Uri callback to webOpenPhotosManager.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                webOpenPhotosManager.openFileChooser(this@WebViewFragment, uploadMsg)
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                webOpenPhotosManager.openFileChooser(this@WebViewFragment, uploadMsg)
            }
        }

        val url = arguments?.getString(URL_KEY)
        // isAtom defaults to true, so the atom parameters are appended unless IS_ATOM was
        // explicitly set to false.
        if (isAtom) {
            val webUrl = getAtomUrl(url ?: "")
            Logger.e("QWebView", "atom = true  url : $webUrl localType : $localType")
            loadUrl2(webUrl)
        } else {
            Logger.e("QWebView", "atom = false url : $url localType : $localType")
            loadUrl2(url)
        }
    }

    private fun getAtomUrl(url: String): String {
        // Joins with "&" when the URL already has a query, otherwise with "?". For example,
        // "a.html" becomes "a.html?" plus the parameters, and "a.html?x=1" becomes "a.html?x=1&"
        // plus the parameters.
        val nvwaService = ServiceLocator.getInstance().getService(AtomService::class.java)
        return if (url.contains("?")) {
            "$url&${nvwaService.atomParamsAsURL}"
        } else "$url?${nvwaService.atomParamsAsURL}"
    }

    private fun loadUrl2(url: String?) {
        // A localType of 1 ignores url completely and always loads the bundled asset page.
        if (localType != 1) {
            requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
        } else {
            requireView().findViewById<WebView>(R.id.webView)
                    .loadUrl("file:///android_asset/dist-temp/inline/tanan-rank/index.html")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_webview

    override fun onFinishInflate() {
        // Lazy pages hide the title bar before the type-specific setup runs.
        if (lazy == 1) {
            val commonTitleBar = requireView().findViewById<CommonTitleBar2>(R.id.commonTitleBar)
            commonTitleBar.setVisibility(View.GONE)
        }
        when (type) {
            // Type 1 shows a right-side icon that opens a rules dialog. The dialog's cancel button
            // is hidden, and both actions just dismiss it.
            1 -> {
                val ivRight = requireView().findViewById<ImageView>(R.id.iv_right)
                ivRight.setImageResource(R.drawable.web_icon_right)
                requireView().findViewById<ImageView>(R.id.iv_right)?.visibility = View.VISIBLE
                ViewClicks.clicks(requireView().findViewById<ImageView>(R.id.iv_right)).subscribe {
                    val dialog = TwoButtonDialog(activity)
                    dialog.setTitle("守护规则")
                    dialog.setContentText("1.你可以通过“赠送礼物”提高对TA的守护值\n2.对TA的守护值达到52就可以在CP墙中向TA求婚啦\n3.5金币的礼物=1点守护值")
                    dialog.setCancelVisibility(View.GONE)
                    dialog.setConfirmText("知道了")
                    dialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
                    dialog.setOnBtnClickListener(object : TwoButtonDialog.DialogActionListener {
                        override fun onConfirm(dialog: TwoButtonDialog?) {
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: TwoButtonDialog?) {
                            dialog?.dismiss()
                        }

                        override fun onStateChanged(dialog: TwoButtonDialog?, state: Boolean) {
                        }
                    })
                    dialog.show()
                }
            }
            // Type 2 hides the title bar; tapping iv_no_title_back closes the page through
            // callback or goBackOrClose.
            2 -> {
                val commonTitleBar = requireView().findViewById<CommonTitleBar2>(R.id.commonTitleBar)
                commonTitleBar.setVisibility(View.GONE)
                requireView().findViewById<ImageView>(R.id.iv_no_title_back)?.visibility = View.GONE
                ViewClicks.clicks(requireView().findViewById<ImageView>(R.id.iv_no_title_back)).subscribe {
                    if (callback != null) {
                        callback!!.close()
                    } else {
                        goBackOrClose()
                    }
                }
            }
        }
        // Must come before setupWebView, because the chrome client installed there calls into this
        // manager.
        webOpenPhotosManager = WebOpenPhotosManager()
        setupWebView()
    }

    /**
     * Closes in this order: step back in WebView history if possible, otherwise call callback,
     * otherwise finish the activity.
     */
    fun goBackOrClose() {
        if (view?.findViewById<WebView>(R.id.webView) == null) {
            // callback?.close() returns Unit, which is not null, so finish runs only when callback
            // is null.
            callback?.close() ?: activity?.finish()
            return
        }
        if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webView).goBack()
        } else {
            callback?.close() ?: activity?.finish()
        }
    }

    @JavascriptInterface
    fun closePage() {
        // Bridge calls arrive off the main thread, so closing is posted to the UI thread where the
        // WebView and fragment can be touched.
        activity?.runOnUiThread { if (callback != null) callback!!.close() else goBackOrClose() }
    }

    @JavascriptInterface
    fun loadData(params: String) {
    }

    fun onSGNativeSuccess(type: Int, json: String) {
    }

    fun onSGNativeFailure(type: Int, json: String) {
    }

    override fun onDestroy() {
        // Only acts while the view still holds the WebView. In that case it clears its state,
        // pauses it and destroys it.
        if (view?.findViewById<WebView>(R.id.webView) != null) {
            requireView().findViewById<WebView>(R.id.webView).apply {
                clearAnimation()
                clearChildFocus(requireView().findViewById<WebView>(R.id.webView))
                clearDisappearingChildren()
                clearFocus()
                clearHistory()
                clearMatches()
                clearSslPreferences()
                clearView()
                onPause()
                destroy()
            }
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Pauses and destroys the WebView together with the fragment's view, so it stops before
        // the view is released.
        view?.findViewById<WebView>(R.id.webView)?.apply {
            onPause()
            destroy()
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        GSPathManager.instance.onResume(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // getInt returns 0 for missing lazy, type and localType keys. Missing IS_ATOM and IS_BACK
        // give true and false.
        arguments?.let {
            lazy = it.getInt(LAZY_KEY)
            type = it.getInt(TYPE_KEY, 0)
            localType = it.getInt(LOCAL_TYPE_KEY, 0)
            isAtom = it.getBoolean("IS_ATOM", true)
            isBack = it.getBoolean("IS_BACK", false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards every result to webOpenPhotosManager, which relies on onFinishInflate having
        // already created it.
        webOpenPhotosManager.onActivityResult(requestCode, resultCode, data)
    }
}
