/*
 * Supplies the game service by looking it up through ARouter on each call; callers must handle a
 * null result.
 */
package com.melvabex.gsvoiceroomcomponent.view.adapter

import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.service.SGGameService

object GameServiceProvider: () -> SGGameService? {
    override fun invoke(): SGGameService?
            = ARouter.getInstance().navigation(SGGameService::class.java)
}
