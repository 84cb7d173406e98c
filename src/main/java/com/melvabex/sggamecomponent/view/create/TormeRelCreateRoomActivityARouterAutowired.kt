/*
 * Copies the "game_type" int extra from the launching intent into the activity's gameType field,
 * keeping the field's current value when the extra is absent.
 */
package com.melvabex.sggamecomponent.view.create

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `TormeRelCreateRoomActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance()
                .navigation(SerializationService::class.java)
        val target = `object` as TormeRelCreateRoomActivity
        // For example, an extra of 3 sets gameType to 3, and no extra leaves it at 1.
        target.gameType = target.getIntent().getIntExtra("game_type", target.gameType)
    }
}
