package com.melvabex.gsusercomponent.view.homepage.couple

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name, so the name must stay as is.
class `GSCoupleActivity$$ARouter$$Autowired` : ISyringe {

    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        this.serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)
        // The cast fails for any target that is not a GSCoupleActivity, including null.
        val activity = target as GSCoupleActivity
        // Keeps the current targetUid when the intent carries no "target_uid" extra.
        activity.targetUid = activity.intent.getLongExtra("target_uid", activity.targetUid)
    }
}
