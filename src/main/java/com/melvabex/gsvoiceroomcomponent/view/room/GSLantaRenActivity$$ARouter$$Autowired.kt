package com.melvabex.gsvoiceroomcomponent.view.room

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * Fills the voice room's @Autowired fields from its route's extras (what arouter-compiler would
 * write); a missing extra keeps the field's value.
 */
class `GSLantaRenActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as GSLantaRenActivity
        val intent = target.intent
        target.creatorId = intent.getLongExtra("anchor_id", target.creatorId)
        target.liveId = intent.getStringExtra("live_id") ?: target.liveId
        target.roomId = intent.getStringExtra("room_id") ?: target.roomId
        target.isPrivateRoom = intent.getBooleanExtra("is_private", target.isPrivateRoom)
        target.roomPattern = intent.getIntExtra("room_pattern", target.roomPattern)
    }
}
