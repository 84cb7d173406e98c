/*
 * Fills GSGuardActivity's uid from the launching intent's "user_id" long extra when ARouter
 * injects the activity. Without that extra, uid keeps its current value, -1 by default.
 */
package com.melvabex.gsusercomponent.view.homepage.guard

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GSGuardActivity$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GSGuardActivity
        substitute.uid = substitute.intent.getLongExtra("user_id", substitute.uid)
    }
}
