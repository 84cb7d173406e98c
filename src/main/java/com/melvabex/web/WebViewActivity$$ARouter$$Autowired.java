/*
 * Copies routed intent extras into a WebViewActivity's annotated fields when ARouter injects it,
 * reading the URL string and two int values.
 */
package com.melvabex.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.webUrl = substitute.getIntent().getStringExtra("web_url");
    // Passing the field's current value as the default means an absent extra leaves the int field
    // as it was.
    substitute.webType = substitute.getIntent().getIntExtra("web_type", substitute.webType);
    substitute.webLocalType = substitute.getIntent().getIntExtra("web_local_type", substitute.webLocalType);
  }
}
