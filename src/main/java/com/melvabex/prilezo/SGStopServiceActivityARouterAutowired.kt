/*
 * Fills the activity's content field from the "content" string extra of its intent when ARouter
 * injects it, after first looking up a serialization service. The target must be a non-null
 * SGStopServiceActivity.
 */
package com.melvabex.prilezo

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SGStopServiceActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as SGStopServiceActivity?
    substitute!!.content = substitute.intent.getStringExtra("content")
  }
}
