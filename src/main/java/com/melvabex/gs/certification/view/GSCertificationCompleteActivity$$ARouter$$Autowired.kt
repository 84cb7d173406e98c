/*
 * Fills a GSCertificationCompleteActivity's name and identity fields from the string extras of the
 * Intent that started it, after first looking up ARouter's SerializationService.
 */
package com.melvabex.gs.certification.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GSCertificationCompleteActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if ARouter passes any object other than this
        // activity.
        val substitute = target as GSCertificationCompleteActivity
        substitute.name = substitute.intent.getStringExtra("name")
        substitute.identity = substitute.intent.getStringExtra("identity")
    }

    var serializationService: SerializationService? = null
}
