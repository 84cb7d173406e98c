/*
 * Receives a link as intent data and asks the app service for a status before forwarding it.
 * Status 1 with a logged-in user opens the main screen for links that isGoMain accepts and runs
 * SGSchemeManage.execute for all others. Status 1 without a login, or any other status, opens a
 * login screen. Without intent data nothing is started.
 */
package com.melvabex.gscommoncomponent.scheme

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import i.d0.d.nav.IntCallback
import com.melvabex.gscommoncomponent.service.SGAppService
import com.melvabex.gscommoncomponent.service.SGJumpService
import com.melvabex.gscommoncomponent.user.PelneFenSdk
import org.koin.java.KoinJavaComponent

/**
 * Scheme拦截
 */
class SchemeFilterActivity : AppCompatActivity() {

    private val jumpService: SGJumpService by KoinJavaComponent.inject(SGJumpService::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.also {uri ->
            ARouter.getInstance().navigation(SGAppService::class.java).checkState(this, object : IntCallback {
                override fun onValue(status: Int) {
                    if (status == 1) {
                        if (PelneFenSdk.getInstance().isLogin) {
                            // Game links open the main screen, with the uri passed along.
                            if (SGSchemeManage.isGoMain(this@SchemeFilterActivity, uri)) {
                                jumpService.openSchemeMain(this@SchemeFilterActivity, uri)
                            } else {
                                SGSchemeManage.execute(this@SchemeFilterActivity, uri)
                            }
                        } else {
                            // Status 1 without a login uses the state-based login screen; other
                            // statuses use the plain one below.
                            jumpService.openLoginByState(this@SchemeFilterActivity)
                        }
                    } else {
                        jumpService.openLogin(this@SchemeFilterActivity)
                    }
                }
            })
            // Called as soon as checkState returns, not inside the callback, so finishing does not
            // wait for the status.
            finish()
        }
    }
}
