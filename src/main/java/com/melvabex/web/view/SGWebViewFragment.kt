package com.melvabex.web.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.obronix.common.atom.api.AtomService
import app.common.ui.ToastUtils
import com.melvabex.finance.model.PayResultEntity
import com.melvabex.finance.view.manager.PayCallback
import com.melvabex.finance.view.manager.PayManager
import com.melvabex.gs.repository.data.web.GSWeb
import com.melvabex.gs.repository.mvi.MviBaseFragment
import com.melvabex.gs.repository.mvi.MviIntent
import app.ui.dialog.TwoButtonDialog
import com.melvabex.gscommoncomponent.ext.rx.RxClickHelper
import com.melvabex.gscommoncomponent.service.SGJumpService
import app.common.util.DialogUtils
import com.melvabex.gscommoncomponent.widget.SGLoadingDialog
import com.melvabex.web.R
import com.melvabex.web.SGWebIntent
import com.melvabex.web.SGWebViewState
import web.config.WebJsInterface
import web.config.annotation.JsAction
import web.inke.bridge.JsBridgeDispatcher as InKeJsDispatcher
import web.inke.bridge.JsBridgeManager as InKeService
import web.inke.bridge.JsBridgeApi
import web.inke.bridge.WebEventListener
import com.melvabex.web.inke.InKeH5ChromeClient
import com.melvabex.web.inke.WVJBWebViewClient
import com.melvabex.web.utils.WebOpenPhotosManager

import app.service.ServiceLocator as IKFramework
import support.core.view.ViewUtils
import com.melvabex.base.util.statusbar.StatusBarHelper

import io.reactivex.Observable

import kotlinx.android.synthetic.main.fragment_webview.*

import org.koin.android.ext.android.inject

class SGWebViewFragment : MviBaseFragment<SGWebViewModel, SGWebIntent, SGWebViewState>() {
    /**
     * Created in initWebView, where it becomes both the WebView's client and the dispatcher's
     * primary client. It must not be read before initView runs.
     */
    lateinit var gsViewClient: WVJBWebViewClient
    /**
     * When true, every URL that render loads passes through appendAtomParams. Neither factory sets
     * KEY_IS_ATOM, so it stays true unless a caller adds that key.
     */
    private var isAtom = true
    /**
     * Only createLazyArgs or an explicit KEY_IS_BACK make this true. When true, the page and its
     * container get transparent backgrounds.
     */
    private var isBack = false
    /**
     * A value of 1 hides the title bar. It also makes the listener's onDestroy reveal a close
     * button and a dimmed background.
     */
    var lazy = 0
    /**
     * Selects the toolbar treatment in initView: 1 adds a rules button, 2 hides the title bar and
     * goes full screen, and any other value changes nothing.
     */
    var type = 0
    /**
     * A value of 1 makes leaving the page open the main screen instead of closing it.
     */
    private var localFromType = 0
    /**
     * Stays empty when the arguments carry no KEY_URL, for example after createLazyArgs with a
     * blank url.
     */
    private var url = ""

    /**
     * Read from the url's load_type query parameter. 1 starts with a local-file check, 2 loads
     * without atom parameters, and anything else loads with them.
     */
    private var loadType = 0
    private val jumpService: SGJumpService by inject()
    /**
     * Created on first use, which needs an attached context. Even a dismiss call in render creates
     * it.
     */
    private val dialog: SGLoadingDialog by kotlin.lazy { SGLoadingDialog(requireContext()) }
    private lateinit var webOpenPhotosManager: WebOpenPhotosManager

    var jsInterface: WebViewFragmentInterface? = null
    /**
     * When set, closing the page calls onClose instead of finishing the activity.
     */
    var callback: CallBack? = null

    private lateinit var payCallback: PayCallback

    interface CallBack {
        fun onClose()
    }

    fun setCallbackNonNull(callback: CallBack) {
        this.callback = callback
    }

    companion object {
        const val TAG = "PelneFenFragment"
        const val KEY_URL = "URL"
        const val KEY_TYPE = "TYPE"
        const val KEY_LAZY = "LAZY"
        const val KEY_LOCAL_FROM_TYPE = "LOCAL_FROM_TYPE"
        const val KEY_IS_ATOM = "IS_ATOM"
        const val KEY_IS_BACK = "IS_BACK"

        @JvmStatic
        fun createArgs(
                url: String,
                type: Int, // 这个跟当前的页面类型有关系，这个类型会影响 toolbar的展示方式
                localFromType: Int
        ): Bundle {
            // Arguments for a normal page: lazy is 0, the background stays opaque, and the url is
            // stored even if blank.
            val args = Bundle()
            args.putString(KEY_URL, url)
            args.putInt(KEY_LAZY, 0)
            args.putInt(KEY_TYPE, type)
            args.putInt(KEY_LOCAL_FROM_TYPE, localFromType)
            return args
        }

        @JvmStatic
        fun createLazyArgs(
                url: String,
                type: Int,
                localFromType: Int
        ): Bundle {
            // Arguments for the lazy variant: lazy is 1 and IS_BACK is true, so the title bar is
            // hidden and backgrounds are transparent. A blank url is left out and reads back as an
            // empty string.
            val args = Bundle()
            if (url.isNotBlank()) {
                args.putString(KEY_URL, url)
            }
            args.putInt(KEY_LAZY, 1)
            args.putBoolean(KEY_IS_BACK, true)
            args.putInt(KEY_TYPE, type)
            args.putInt(KEY_LOCAL_FROM_TYPE, localFromType)
            return args
        }
    }

    private fun registerJsHandler() {
        // JsLoadData data is turned into a string and sent as a LoadWebDataIntent. render later
        // returns the result to the page through SGNativeSendJsInfo, so the bridge reply callback
        // goes unused.
        val inKeService = InKeService.getInstance()
        // register local handler
        inKeService.bridge.registerLocalHandler(
                "JsLoadData",
                JsBridgeApi.MessageHandler { data, callback -> intentPublisher.onNext(SGWebIntent.LoadWebDataIntent(data.toString())) })
    }

    private fun parseLoadType() {
        // For "page?load_type=2", loadType becomes 2. For "load_type=abc", toInt throws, the catch
        // ignores it, and the earlier value stays. With no such parameter, nothing changes.
        try {
            Uri.parse(url).getQueryParameter("load_type")?.let {
                loadType = it.toInt()
            }
        } catch (t: Throwable) {
            // a load_type that is not a number is ignored
        }
    }

    private fun clearWebView() {
        // The WebView is detached from its parent before its state is cleared and it is destroyed.
        // webView can be null once the view is gone, and any teardown exception is swallowed so
        // that onDestroy still goes on to the rest.
        try {
            if (webView != null) {
                val parent = webView.parent
                if (parent != null) {
                    (parent as ViewGroup).removeView(webView)
                }
                webView.clearAnimation()
                webView.clearChildFocus(webView)
                webView.clearDisappearingChildren()
                webView.clearFocus()
                webView.clearFormData()
                webView.clearHistory()
                webView.clearMatches()
                webView.clearSslPreferences()
                webView.clearView()
                webView.clearCache(true)
                webView.onPause()
                webView.destroy()
            }
        } catch (t: Throwable) {
            // cleanup errors are ignored
        }
    }

    private fun initWebView() {

        val listener = object : WebEventListener {
            override fun onTitleReceived(title: String?) {
                title?.let { it ->
                    commonTitleBar?.setTitle(it)
                }
            }

            override fun onDestroy() {
                if (lazy == 1) {
                    iv_close?.let { it ->
                        it.visibility = View.VISIBLE
                        RxClickHelper.clicks(it).subscribe {
                            onBackPressed()
                        }
                    }
                    iv_bg?.let { it ->
                        it.visibility = View.VISIBLE
                    }
                    activity?.let {
                        // The colour is ARGB, giving a status bar of about 70% opaque black.
                        StatusBarHelper.setStatusBarColor(it, Color.parseColor("#b3000000"), false)
                    }
                }
            }

            override fun onBridgeReady() {
            }

            override fun onPageStarted() {
            }

            override fun onProgressChanged(progress: Int) {
            }

            override fun onReceivedError() {

            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                var returnValue = false
                if (url?.startsWith("sg://") == true) {
                    if (webView != null) {
                        jsInterface?.jsCallMethod(url)
                        returnValue = true
                    }
                }
                return returnValue
            }

            override fun onPageFinished() {
            }

        }
        // NativeMessageHandler is the default handler for bridge messages. initialize runs before
        // the client is installed on the WebView below.
        gsViewClient = WVJBWebViewClient(webView, NativeMessageHandler, listener)
        gsViewClient.initialize()


        if (isBack) {
            cons_main.setBackgroundResource(R.color.transparent)
            webView.setBackgroundColor(Color.TRANSPARENT)
            // The background drawable may be null, in which case there is no alpha to clear.
            webView.background?.alpha = 0
        }
        registerJsHandler()
        val jsDispatcher = InKeJsDispatcher.getInstance()
        // Points the shared dispatcher at this fragment's client. This happens after
        // registerJsHandler has registered the local handler on the same manager.
        jsDispatcher.setPrimaryClient(gsViewClient)
        // add a javascript Interface
        // API will send message to this interface
        webView.addJavascriptInterface(this, "InkeSGAPI")
        webView.webViewClient = gsViewClient
        webView.webChromeClient = InKeH5ChromeClient(context, listener)
        // This replaces the whole user agent string rather than appending to it.
        webView.settings.userAgentString = "android"
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        // Pages are always fetched from the network, never from the WebView cache.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allows some insecure subresources on secure pages. The setting only exists from
            // Lollipop onward.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Downloads are not handled in place. The URL is handed to whatever app handles
        // ACTION_VIEW.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
        // This assignment takes the place of the InKeH5ChromeClient set above, so titles and
        // progress reach the listener through these overrides.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                listener.onTitleReceived(title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                listener.onProgressChanged(newProgress)
            }

            // Not an override. Older WebView versions look these openFileChooser methods up by
            // name, and both single-file variants route to chooseFile.
            fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                webOpenPhotosManager.chooseFile(this@SGWebViewFragment, uploadMsg)
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                webOpenPhotosManager.chooseFiles(this@SGWebViewFragment, filePathCallback)
                // Returning true means webOpenPhotosManager now owns filePathCallback and must
                // answer it, even with no selection.
                return true
            }

            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                webOpenPhotosManager.chooseFile(this@SGWebViewFragment, uploadMsg)
            }
        }
    }


    override fun initView() {
        // jsInterface is set before initWebView, because the URL interception calls it.
        jsInterface = WebViewFragmentInterface(webView)
        // The cast requires the fragment to be attached to an Activity; otherwise it throws.
        jsInterface?.setActivity(context as Activity)
        arguments?.let { it ->
            lazy = it.getInt(KEY_LAZY)
            type = it.getInt(KEY_TYPE, 0)
            localFromType = it.getInt(KEY_LOCAL_FROM_TYPE, 0)
            isAtom = it.getBoolean(KEY_IS_ATOM, true)
            isBack = it.getBoolean(KEY_IS_BACK, false)
            url = it.getString(KEY_URL) ?: ""
        }

        // onPayStart shows the waiting dialog, and every outcome dismisses it. Success and failure
        // call the page's own JavaScript functions, whose names the recharge action stored in the
        // view state.
        payCallback = object : PayCallback {
            override fun onPayStart() {
                dialog.setMessage("等待支付完成")
                dialog.show()
            }

            override fun onPaySucceeded(payResult: PayResultEntity?) {
                viewState.data?.succeedCallback?.let { it ->
                    jsInterface?.callJsFunction(it, "成功")
                }
                DialogUtils.dismissDialog(activity, dialog)
            }

            override fun onPayFailed(code: Int, errorMsg: String) {
                viewState.data?.failedCallback?.let { it ->
                    jsInterface?.callJsFunction(it, errorMsg)
                }
                DialogUtils.dismissDialog(activity, dialog)
            }

            override fun onPayCancelled() {
                DialogUtils.dismissDialog(activity, dialog)
            }
        }


        // This must follow reading url, since load_type comes from that url.
        parseLoadType()
        if (lazy == 1) {
            commonTitleBar.visibility = View.GONE
        }
        when (type) {
            1 -> {
                iv_right.setImageResource(R.drawable.web_icon_right)
                iv_right.visibility = View.VISIBLE
                RxClickHelper.clicks(iv_right).subscribe {
                    // Shows a one-button rules dialog whose confirm button only dismisses it.
                    val twoButtonDialog = TwoButtonDialog(activity)
                    twoButtonDialog.setTitle("守护规则")
                    twoButtonDialog.setContentGravity(Gravity.LEFT)
                    twoButtonDialog.setContentText("1.你可以通过“赠送礼物”提高对TA的守护值\n2.守护值达到52就可以在CP墙中向TA告白啦\n3.5金币的礼物=1点守护值")
                    twoButtonDialog.setCancelVisibility(View.GONE)
                    twoButtonDialog.setConfirmText("知道了")
                    twoButtonDialog.setConfirmTextColor(Color.parseColor("#FC7D05"))
                    twoButtonDialog.setOnBtnClickListener(DialogButtonListener())
                    twoButtonDialog.show()

                }
            }
            2 -> {
                commonTitleBar.visibility = View.GONE
                iv_no_title_back.visibility = View.GONE
                activity?.let { setFullScreenWithStatusBar(it) }
                // The click is bound even though the button was just hidden.
                RxClickHelper.clicks(iv_no_title_back).subscribe {
                    onBackPressed()
                }
            }
        }
        // Created before initWebView so that the chrome client's file choosers have it.
        // onActivityResult also needs it, and would throw if called before initView.
        webOpenPhotosManager = WebOpenPhotosManager()
        commonTitleBar.setBackClick { onBackPressed() }
        initWebView()
    }

    /**
     * Each button only dismisses the dialog. State changes are ignored.
     */
    internal class DialogButtonListener : TwoButtonDialog.DialogActionListener {
        override fun onStateChanged(dialog: TwoButtonDialog?, isShow: Boolean) {
        }

        override fun onCancel(dialog: TwoButtonDialog?) {
            dialog?.dismiss()
        }

        override fun onConfirm(dialog: TwoButtonDialog?) {
            dialog?.dismiss()
        }
    }

    override fun layout(): Int {
        return R.layout.fragment_webview
    }

    override fun bindData() {

    }

    fun onBackPressed() {
        // The page's own history is tried first. When it is empty or the view is gone, the page
        // closes, or opens the main screen when localFromType is 1.
        if (webView == null) {
            if (localFromType != 1) {
                // onClose returns Unit, which is non-null. So finish runs only when no callback is
                // set.
                callback?.onClose()?.apply {
                } ?: run {
                    activity?.finish()
                }
            } else {
                activity?.let {
                    jumpService.openMain(it)
                }
            }
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            if (localFromType != 1) {
                callback?.onClose()?.apply {
                } ?: run {
                    activity?.finish()
                }
            } else {
                activity?.let {
                    jumpService.openMain(it)
                }
            }
        }
    }

    @JavascriptInterface
    fun closePage() {
        // JavaScript interface methods are called off the main thread, so closing is posted to the
        // UI thread. This path ignores localFromType.
        activity?.runOnUiThread {
            callback?.onClose()?.apply {
            } ?: run {
                activity?.finish()
            }
        }
    }

    override fun onDestroy() {
        // The WebView is torn down before jsInterface and before the base class's own destruction.
        clearWebView()
        jsInterface?.destroy()
        super.onDestroy()
    }

    private fun appendAtomParams(url: String): String {
        // Example: "page?a=1" becomes "page?a=1&" followed by the AtomService parameter string,
        // and "page" becomes "page?" followed by that string. When loadType is 2, the url is
        // returned unchanged.
        return when (loadType) {
            2 -> {
                url
            }
            else -> {
                if (url.contains("?")) {
                    "$url&${IKFramework.getInstance().getService(AtomService::class.java).getAtomParamsAsURL()}"
                } else {
                    "$url?${IKFramework.getInstance().getService(AtomService::class.java).getAtomParamsAsURL()}"
                }
            }
        }
    }

    private fun escapeJsString(value: Any?): String {
        val text = "$value"
        val sb = StringBuilder(text.length + 16)
        for (c in text) {
            if (c < ' ' || c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", c - '\u0000'))
            } else {
                sb.append(c)
            }
        }
        return sb.toString()
    }

    private fun setFullScreenWithStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //添加 Flag 把状态栏设为透明并且占满整个屏幕。
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // This assumes the content view's first child is a ViewGroup; the cast throws
            // otherwise. Turning off its system-window fitting lets the page draw under the
            // translucent status bar.
            val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val mChildOfContent = contentView.getChildAt(0) as ViewGroup
            ViewUtils.setFitsSystemWindows(mChildOfContent, false)
            mChildOfContent.clipToPadding = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Every result is forwarded so the photo manager can complete a pending file chooser
        // callback. super is not called.
        webOpenPhotosManager.onActivityResult(requestCode, resultCode, intent)
    }

    override fun render(state: SGWebViewState) {
        // Only the listed effect states act. Others, including null, fall into the empty else
        // branch.
        when (state.effectState) {
            SGWebViewState.EffectState.LoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
            }
            SGWebViewState.EffectState.ShowLoadingError -> {
                DialogUtils.dismissDialog(activity, dialog)
                ToastUtils.show(state.data.errorMsg)
            }
            SGWebViewState.EffectState.LeaderBoardError -> {
                // Error data for the leaderboard is still delivered to the page, through the same
                // SGNativeSendJsInfo function as normal data.
                webView?.loadUrl("javascript:SGNativeSendJsInfo('${escapeJsString(state.data.leaderBoardData)}')")
            }
            SGWebViewState.EffectState.LoadWebData -> {
                webView?.loadUrl("javascript:SGNativeSendJsInfo('${escapeJsString(state.data.webData)}')")
            }
            SGWebViewState.EffectState.Rechargeorder -> {
                // Payment starts only when the state carries an order. The Wx pay flow then
                // reports back through payCallback.
                state.data?.wechatOrder?.let { it ->
                    payCallback?.let { call ->
                        PayManager.instance.doWxPay(it, call)
                    }
                }
            }
            SGWebViewState.EffectState.CheckWebZipFile -> {
                // After the local-file check, either the model asks for a normal load, which
                // issues the same LoadUrlIntent that intents() sends for other load types, or the
                // page loads the stored url directly.
                if (state.data.needLoadUrl) {
                    intentPublisher.onNext(SGWebIntent.LoadUrlIntent(url, loadType))
                } else {
                    webView?.let { it ->
                        it.loadUrl(if (isAtom) appendAtomParams(url) else url)
                    }
                }
            }
            SGWebViewState.EffectState.LoadUrl -> {
                webView?.let { it ->
                    it.loadUrl(if (isAtom) appendAtomParams(state.data.url) else state.data.url)
                }
            }
            else -> {
            }
        }
    }

    override fun intents(): Observable<MviIntent>? {
        // The first intent depends on loadType, which parseLoadType sets in initView. A value of 1
        // checks for local web files first.
        return when (loadType) {
            1 -> {
                Observable.just(SGWebIntent.CheckLocalWebIntent)
            }
            else -> {
                Observable.just(SGWebIntent.LoadUrlIntent(url, loadType))
            }
        }
    }

    /**
     * Page actions are routed here by their JsAction names, and this class shares the fragment's
     * intentPublisher. recharge runs on whatever thread the WebJsInterface dispatch uses.
     */
    inner class WebViewFragmentInterface(webView: WebView) : WebJsInterface(webView) {

        //充值
        @JsAction(action = "recharge")
        fun recharge(params: String) {
            // Missing JSON fields default to 0, an empty string or false. The callback names
            // travel in the intent so that payCallback can find them in the view state later.
            val req = gson.fromJson(params, GSWeb.WebGoldReChargeReq::class.java)
            val intent = SGWebIntent.WebGoldReChargeIntent(
                    req.level_id ?: 0,
                    req.manner ?: "",
                    req.is_gift_bag ?: false,
                    req.activity_id ?: 0L,
                    req.gift_bag_id ?: 0L)
            intent.succeedCallback = req.succeedCallback ?: ""
            intent.failedCallback = req.failedCallback ?: ""
            intentPublisher.onNext(intent)
        }
    }

    object NativeMessageHandler : WVJBWebViewClient.WebMessageHandler {
        /**
         * Every bridge message this handler gets is answered with the same fixed text. callback
         * must be non-null, since the !! throws otherwise.
         */
        override fun handle(data: Any?, callback: JsBridgeApi.ResponseCallback?) {
            callback!!.onResponse("Native Received From Js!")
        }
    }
}
