/*
 * Injects the "user_id" long extra of the activity's intent into its uid field, keeping the
 * current uid (-1 by default) when the extra is missing; the serialization service is fetched and
 * only stored.
 */
package com.melvabex.gsusercomponent.view.homepage.guard

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GSGuardRecordActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GSGuardRecordActivity
        substitute.uid = substitute.intent.getLongExtra("user_id", substitute.uid)
    }
}
