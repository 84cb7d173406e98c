/*
 * Returns the SGGameService registered with ARouter each time it is invoked, so callers can put
 * off the lookup.
 */
package com.melvabex.gsusercomponent.view.homepage

import com.alibaba.android.arouter.launcher.ARouter
import com.melvabex.gscommoncomponent.service.SGGameService

object GameServiceProvider : Function0<SGGameService> {
    override fun invoke(): SGGameService {
        return ARouter.getInstance().navigation(SGGameService::class.java)
    }
}
