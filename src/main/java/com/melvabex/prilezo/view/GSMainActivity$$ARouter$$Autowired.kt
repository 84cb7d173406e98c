package com.melvabex.prilezo.view

import android.net.Uri
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the @Autowired fields of GSMainActivity; ARouter finds this class by its name.
class `GSMainActivity$$ARouter$$Autowired` : ISyringe {
  var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as GSMainActivity

    // The key must match the @Autowired name on schemeUri. A missing extra leaves schemeUri null,
    // so scheme() does nothing.
    substitute.schemeUri = substitute.getIntent().getParcelableExtra<Uri>("scheme_uri")
  }
}
