/*
 * Fills a WebLazyViewActivity from its launching intent when ARouter injects it: it fetches the
 * serialization service, then copies the web_url and web_type extras into the activity's fields.
 */
package com.melvabex.web.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebLazyViewActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebLazyViewActivity substitute = (WebLazyViewActivity)target;
    substitute.webUrl = substitute.getIntent().getStringExtra("web_url");
    // A missing web_type extra keeps the field's current value, which is 0 when injection runs
    // early in onCreate.
    substitute.webType = substitute.getIntent().getIntExtra("web_type", substitute.webType);
  }
}
