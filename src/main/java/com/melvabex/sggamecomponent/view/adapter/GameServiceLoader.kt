/*
 * Acts as a function object that asks ARouter for the SGGameService implementation again on every
 * invoke.
 */
package com.melvabex.sggamecomponent.view.adapter

import com.melvabex.gscommoncomponent.service.SGGameService
import com.alibaba.android.arouter.launcher.ARouter

object GameServiceLoader: ()->SGGameService {
    override fun invoke(): SGGameService {
        return ARouter.getInstance().navigation(SGGameService::class.java)
    }
}
