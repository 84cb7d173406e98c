/*
 * Copies the launching intent's "user_id" long extra into a PelneFenPageRecordActivity's uid field
 * when ARouter injection runs on that activity.
 */
package com.melvabex.gsusercomponent.view.homepage.record

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PelneFenPageRecordActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as PelneFenPageRecordActivity

        // If the extra is missing, uid keeps its current value, which starts at -1.
        target.uid = target.intent.getLongExtra("user_id", target.uid)

    }
}
