/*
 * Receives callbacks from the WeChat Open SDK and turns an approved authorization into a login or
 * an account bind through UserManager. onCreate reads the WX_APP_ID meta-data, creates and
 * registers an IWXAPI, stores it in the shared wxApi field and passes the launching intent to
 * wxApiHandler. onNewIntent does the same for later intents. Login outcomes go out on the
 * repository's wxLoginSubject: WXLogin(1, info) on success, WXLogin(0, null) on failure.
 */
package com.melvabex.prilezo.wxapi

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app.user.UserManager
import com.obronix.common.baselibcomponent.http.NvwaError
import com.obronix.common.user.api.login.WechatBindListener
import com.obronix.common.user.api.login.WechatLoginListener
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.user.source.PelneFenRepository
import com.melvabex.gs.repository.source.api.WXLogin
import com.melvabex.gscommoncomponent.user.entity.PelneFenInfo
import org.koin.java.KoinJavaComponent

class WXEntryActivity : AppCompatActivity() {

    private var handler: Handler? = null

    companion object {
        /**
         * Injected lazily through Koin and held in the companion, so every instance and every
         * queued callback uses the same repository.
         */
        private val userRepository: PelneFenRepository by KoinJavaComponent.inject(PelneFenRepository::class.java)
        /**
         * Shared by all instances. Each onCreate replaces it, and the instance that created it sets
         * it to null in onDestroy.
         */
        var wxApi: IWXAPI? = null
    }

    /**
     * This instance's own API object, kept so onDestroy can detach it and can tell whether the
     * shared wxApi still points to it.
     */
    private var ownApi: IWXAPI? = null

    private val wxApiHandler = object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq) {
            // Only a request of this type closes the activity. Requests of other types leave it
            // open.
            if (req.getType() == 5) {
                finish()
            }
        }

        override fun onResp(resp: BaseResp) {
            when (resp.getType()) {
                2, 3, 4
                -> finish()
                // Authorization response
                1 -> when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK// 用户同意
                    -> {
                        val bundle = Bundle()
                        resp.toBundle(bundle)
                        val userSDK = UserManager.getInstance()
                        // A logged-in user gets WeChat bound to the account. Otherwise a login is
                        // attempted. Only the login path publishes to wxLoginSubject.
                        if (userSDK.isLogin) {
                            UserManager.getInstance().bindByWechat(bundle,
                                object : WechatBindListener {
                                    override fun onSuccess() {

                                    }

                                    override fun onError(error: NvwaError) {
                                    }
                                })
                        } else {
                            UserManager.getInstance().loginByWeChat(bundle, object : WechatLoginListener<PelneFenInfo> {
                                override fun onNewData(success: PelneFenInfo?) {
                                    // Subscribers are notified before UserManager stores the info,
                                    // which may be null.
                                    userRepository.wxLoginSubject.onNext(WXLogin(1, success))
                                    UserManager.getInstance().setUserInfo(success)
                                }

                                override fun onError(error: NvwaError) {
                                    userRepository.wxLoginSubject.onNext(WXLogin(0, null))
                                }
                            })
                        }
                        // finish runs right after the call is started, without waiting for it. The
                        // listeners touch only UserManager and the companion repository, never
                        // this activity.
                        finish()
                    }
                    // Error codes not listed here fall to the else branch, which publishes a
                    // failure and finishes.
                    BaseResp.ErrCode.ERR_USER_CANCEL,
                    BaseResp.ErrCode.ERR_SENT_FAILED,
                    BaseResp.ErrCode.ERR_UNSUPPORT,
                    BaseResp.ErrCode.ERR_COMM,
                    BaseResp.ErrCode.ERR_AUTH_DENIED// 用户拒绝授权
                    -> {
                        // Copying the field to a local means the null check and the call use the
                        // same reference.
                        val handler = handler
                        // The runnable sits in the message queue before finish. Setting the field
                        // to null in onDestroy does not remove it, so the failure is still
                        // published about 150 ms later.
                        handler?.postDelayed(
                                Runnable {
                                    userRepository.wxLoginSubject.onNext(WXLogin(0, null))
                                },
                                150
                        )
                        finish()

                    }
                    else -> {
                        handler?.postDelayed({ userRepository.wxLoginSubject.onNext(WXLogin(0, null)) }, 150)
                        finish()
                    }
                }
            }
            if (resp.getType() != 1) {
                resp.errCode
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler()
        try {
            val appInfo = applicationContext.packageManager.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
            ownApi = WXAPIFactory.createWXAPI(this, appInfo.metaData.getString("WX_APP_ID"), true)
            wxApi = ownApi
            wxApi?.registerApp(appInfo.metaData.getString("WX_APP_ID"))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE)
        // If the package lookup failed, wxApi keeps whatever an earlier instance left there. When
        // that is null, the intent is ignored and the activity stays open.
        wxApi?.handleIntent(intent, wxApiHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        ownApi?.detach()
        // The identity check stops an older instance from clearing an API that a newer instance
        // has since put in the field.
        if (wxApi === ownApi) wxApi = null
        ownApi = null
        handler = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later getIntent calls return this intent rather than
        // the launching one.
        setIntent(intent)
        wxApi?.handleIntent(intent, wxApiHandler)
    }
}
