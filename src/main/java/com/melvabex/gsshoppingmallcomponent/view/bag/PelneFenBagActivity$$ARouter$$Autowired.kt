package com.melvabex.gsshoppingmallcomponent.view.bag

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `PelneFenBagActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(`object`: Any) {
        val target = `object` as PelneFenBagActivity
        // An extra the route does not carry keeps the field's default.
        target.tabType = target.intent.getIntExtra("tab_type", target.tabType)
        target.showTab = target.intent.getIntExtra("show_tab", target.showTab)
    }
}
