package com.melvabex.sggamecomponent.view.task

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `TormeRelTaskActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as TormeRelTaskActivity
        // Without an activity_id extra the field keeps its default.
        target.activityId = target.intent.getIntExtra("activity_id", target.activityId)
    }
}
