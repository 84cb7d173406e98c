/*
 * Sends a bitmap to WeChat (a friend chat or the timeline) or to QQ friends, chosen by an integer
 * target. The WeChat paths build an image message plus a 120x120 PNG thumbnail and then go through
 * doShare. Each time doShare checks availability, it rebuilds the WeChat API from the app's
 * WX_APP_ID meta-data, and it stops with a toast if WeChat is missing. The QQ path passes a local
 * file path in a Bundle to QQShareManager. Its listener forwards only errors to the game service,
 * which is looked up through the router on first use.
 */
package com.melvabex.gscommoncomponent.share

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.melvabex.gscommoncomponent.service.SGGameService
import com.tencent.tauth.IUiListener as UiListener
import com.tencent.tauth.UiError
import app.base.AppContext as GlobalContext
import com.alibaba.android.arouter.launcher.ARouter as Router
import lib.social.sdk.share.qq.QQShareManager
import app.common.ui.ToastUtils as ToastUtil
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * 分享图片类型
 */
object GSShareImageUtils {

    /**
     * Resolved through the router only when first read, which in this object happens only in
     * ShareListener.onError.
     */
    private val gameServiceDelegate = lazy { Router.getInstance().navigation(SGGameService::class.java) }

    private val gameService: SGGameService by gameServiceDelegate

    /**
     * Replaced by createWxApi on every isWxUnavailable read, and stays null until the first WeChat
     * share.
     */
    private var wxApi: IWXAPI? = null

    /**
     * 判断微信环境是否可用
     * @return true:不可用 false:可用
     */
    private val isWxUnavailable: Boolean
        get() {
            // Rebuilding here means each share rereads the app id and registers again before the
            // install check.
            createWxApi()
            if (wxApi == null) {
                ToastUtil.showToast("您未安装微信")
                return true
            } else if (!wxApi!!.isWXAppInstalled) {
                ToastUtil.showToast("您还没有安装微信")
                return true
            }
            return false
        }

    /**
     * 分享
     *
     * @param target 1:分享给微信好友
     * 2:分享到微信朋友圈
     * 4:分享给QQ好友
     * @param open_id 客户端需要传入当前用户的openId
     * @param bmp 需要分享的位图
     * @param needRecycle 分享完毕后是否回收位图资源
     * @param bitmapLocalPath 位图本地路径，适用于QQ好友分享
     */
    fun share(activity: Activity, target: Int, open_id: String, bmp: Bitmap, needRecycle: Boolean = true, bitmapLocalPath: String? = "") {
        when (target) {
            1 -> {
                val imgObj = WXImageObject(bmp)
                val msg = WXMediaMessage(imgObj)
                msg.mediaObject = imgObj
                // The thumbnail must be scaled before bmp may be recycled below, since a recycled
                // bitmap cannot be read.
                val thumpBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true)
                if (needRecycle) {
                    // 回收bmp位图资源
                    bmp.recycle()
                }
                // Passing true recycles the thumbnail once its PNG bytes are taken.
                msg.thumbData = bmpToByteArray(thumpBmp, true)

                val req = SendMessageToWX.Req()
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession
                req.userOpenId = open_id
                // Millisecond time keeps transaction tags distinct between shares: "img" followed
                // by the current epoch milliseconds.
                req.transaction = "img" + System.currentTimeMillis()

                doShare(req)
            }
            2 -> {
                val imgObj = WXImageObject(bmp)
                val msg = WXMediaMessage(imgObj)
                msg.mediaObject = imgObj
                val thumpBmp = Bitmap.createScaledBitmap(bmp, 120, 120, true)
                if (needRecycle) {
                    // 回收bmp位图资源
                    bmp.recycle()
                }
                msg.thumbData = bmpToByteArray(thumpBmp, true)

                val req = SendMessageToWX.Req()
                req.message = msg
                // Same steps as target 1; only the scene differs, sending to the timeline instead
                // of a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline
                req.userOpenId = open_id
                req.transaction = "img" + System.currentTimeMillis()

                doShare(req)
            }
            4 -> {
                // 文件不存在时，不发起发送
                if (bitmapLocalPath == null || !File(bitmapLocalPath).exists()) {
                    return
                }
                val params = Bundle()
                params.putInt("req_type", 5)
                params.putString("imageLocalUrl", bitmapLocalPath)
                /**
                 * 标识该消息的来源应用
                 */
                params.putString("site", "太空狼人杀")
                params.putInt("cflag", 2)
                // A new listener is made for each share, and only its onError has an effect.
                QQShareManager.getInstance().share(activity, params, ShareListener())
            }
            else -> {
                // Any target other than 1, 2 or 4, including 3, only shows this toast.
                ToastUtil.showToast("暂不支持该类型的分享")
            }
        }
    }

    /**
     * 位图转字节流
     */
    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless and ignores the quality argument, so 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        // compress has already written the bytes, so recycling the source first does not affect
        // the result.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 分享
     */
    private fun doShare(req: SendMessageToWX.Req) {
        // The check shows its own toast, so this only returns.
        if (isWxUnavailable) {
            return
        }
        try {
            // Send failures are logged and reported to analytics instead of being thrown to the
            // caller of share.
            wxApi?.sendReq(req)
        } catch (e: Exception) {
            e.printStackTrace()
            MobclickAgent.reportError(GlobalContext.getAppContext(), e)
        }

    }

    private fun createWxApi() {
        try {
            // Only a missing package is caught, and in that case wxApi keeps its previous value.
            val info = GlobalContext.getAppContext().packageManager.getApplicationInfo(GlobalContext.getAppContext().packageName, PackageManager.GET_META_DATA)
            val wxAppId = info.metaData.getString("WX_APP_ID")
            wxApi = WXAPIFactory.createWXAPI(GlobalContext.getAppContext(), wxAppId, true)
            if (wxApi != null) {
                wxApi!!.registerApp(wxAppId)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

    }

    private class ShareListener : UiListener {
        override fun onComplete(response: Any?) {
        }

        override fun onCancel() {
        }

        override fun onError(error: UiError?) {
            // If error is null, the string "null" is reported.
            gameService.umError(error.toString())
        }
    }
}
