/*
 * Copies launch extras into GSHomePageActivity's fields when ARouter injects the activity. The
 * number and boolean reads pass the field's current value as the default, so a missing extra
 * leaves the field unchanged. The string reads have no default, so a missing room_id or from extra
 * sets the field to null.
 */
package com.melvabex.gsusercomponent.view.homepage

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `GSHomePageActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // This smart cast throws ClassCastException if inject is called with anything other than a
        // GSHomePageActivity.
        target as GSHomePageActivity
        target.uid = target.intent.getLongExtra("user_id", target.uid)
        target.imId = target.intent.getLongExtra("im_id", target.imId)
        target.familyId = target.intent.getLongExtra("family_id", target.familyId)
        target.indexRoomId = target.intent.getStringExtra("room_id")
        target.from = target.intent.getStringExtra("from")
        target.isLantaRen = target.intent.getBooleanExtra("is_voice_room", target.isLantaRen)
    }
}
