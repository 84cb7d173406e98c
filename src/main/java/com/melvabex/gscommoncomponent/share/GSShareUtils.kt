/*
 * Sends a share to WeChat (friend chat or timeline) or QQ, chosen by an integer target code; any
 * other code only shows a toast. Both WeChat branches build a webpage message from the URL, title,
 * description and thumbnail bytes. They then pass it to sendRequest, which registers the WeChat
 * API again from the app's manifest metadata on every call and stops if no API or no installed
 * WeChat app is found. The QQ branch packs a Bundle for QQShareManager. A ShareListener reports QQ
 * errors through a game service that the router resolves lazily.
 */
package com.melvabex.gscommoncomponent.share

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.melvabex.gscommoncomponent.service.SGGameService
import app.base.AppContext as GlobalContext
import app.common.ui.ToastUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import com.alibaba.android.arouter.launcher.ARouter as Router
import lib.social.sdk.share.qq.QQShareManager

object GSShareUtils {
    /**
     * target must be 1, 2 or 4. thumbnailUrl is read only by the QQ branch, thumbnailBitmap only
     * by the WeChat branches, and open_id only for a WeChat friend chat.
     */
    fun share(activity: Activity, target: Int, url: String, title: String, desc: String, open_id: String,thumbnailUrl:String, thumbnailBitmap: ByteArray ) {
        when (target) {
            TARGET_WEIXIN_SESSION -> {
                val webpage = WXWebpageObject().apply { webpageUrl = url }
                val wxMediaMessage = WXMediaMessage(webpage).apply {
                    this.title = title
                    description = desc
                    thumbData = thumbnailBitmap
                }
                val req = SendMessageToWX.Req().apply {
                    message = wxMediaMessage
                    scene = SendMessageToWX.Req.WXSceneSession
                    // Only the friend-chat request carries the user's open id; the timeline
                    // request below leaves it unset.
                    userOpenId = open_id
                    transaction = "webpage"
                }
                // When WeChat is unavailable the user sees only a toast, and the caller gets no
                // result either way.
                sendRequest(req)
            }
            TARGET_WEIXIN_TIMELINE -> {
                val webpage = WXWebpageObject().apply { webpageUrl = url }
                val wxMediaMessage = WXMediaMessage(webpage).apply {
                    this.title = title
                    description = desc
                    thumbData = thumbnailBitmap
                }

                val req = SendMessageToWX.Req().apply {
                    message = wxMediaMessage
                    scene = SendMessageToWX.Req.WXSceneTimeline
                    transaction = "webpage"
                }
                sendRequest(req)
            }
            TARGET_QQ_SESSION -> {

                val bundle = Bundle()
                //分享消息被点击后的跳转URL
                bundle.putString("targetUrl", url)
                //分享的标题
                bundle.putString("title", title)
                //分享的图片URL
                bundle.putString("imageUrl", thumbnailUrl)
                //分享的消息摘要
                bundle.putString("summary", desc)
                //应用的名称
                bundle.putString("site", "太空狼人杀")
                // A new listener is created per share; success and cancel are ignored, and only
                // errors are reported.
                QQShareManager.getInstance().share(activity, bundle, ShareListener())
            }
            else -> ToastUtils.show("暂不支持该类型的分享")
        }



    }




    /**
     * QQ好友
     */
    private const val TARGET_QQ_SESSION = 4

    /**
     * 微信好友
     */
    private const val TARGET_WEIXIN_SESSION = 1

    /**
     * 微信朋友圈
     */
    private const val TARGET_WEIXIN_TIMELINE = 2

    /**
     * Replaced by each registerWxApi call. If the metadata lookup throws, the value from an
     * earlier share (or null) is kept.
     */
    private var mWxApi: IWXAPI? = null

    /**
     * Declared before gameService, which delegates to it. Object properties initialize in
     * declaration order, so this must stay above that delegation.
     */
    private val gameServiceDelegate = lazy {
        Router.getInstance().navigation(SGGameService::class.java)
    }



    class ShareListener : IUiListener {
        override fun onError(error: UiError?) {
            // error is nullable; Kotlin's Any?.toString() turns null into the text "null".
            gameService.umError(error.toString())
        }

        override fun onCancel() {}

        override fun onComplete(response: Any?) {
        }

    }

    //微信
    private fun sendRequest(req: SendMessageToWX.Req) {
        if (isWxNotAvailable()) {
            return
        }
        try {
            // mWxApi is a mutable property, so the safe call is still needed after the
            // availability check.
            mWxApi?.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
            // Send failures are logged and reported to analytics rather than rethrown.
            MobclickAgent.reportError(GlobalContext.getAppContext(), e)
        }
    }

    private fun isWxNotAvailable(): Boolean {
        registerWxApi()
        // The explicit returns inside the branches exit the function directly, each after showing
        // its own toast.
        return when {
            mWxApi == null -> {
                ToastUtils.show("您未安装微信")
                return true
            }
            mWxApi?.isWXAppInstalled == false -> {
                ToastUtils.show("您还没有安装微信")
                return true
            }
            else -> false
        }
    }

    private fun registerWxApi() {
        try {
            // Only NameNotFoundException is caught here; any other exception, including a null
            // metaData, reaches the share caller.
            val appInfo = GlobalContext.getAppContext().packageManager.getApplicationInfo(GlobalContext.getAppContext().packageName, PackageManager.GET_META_DATA)
            val WX_APP_ID = appInfo.metaData.getString("WX_APP_ID")
            mWxApi = WXAPIFactory.createWXAPI(GlobalContext.getAppContext(), WX_APP_ID, true)
            mWxApi?.registerApp(WX_APP_ID)
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
        }
    }



    private val gameService: SGGameService by gameServiceDelegate

}
