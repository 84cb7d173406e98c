package com.melvabex.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import i.b.a.a.c.a_2;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.f().a(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    // webUrl is null when the "web_url" extra is absent.
    substitute.webUrl = substitute.getIntent().getStringExtra("web_url");
    // A missing int extra keeps the field's current value, which is 0 unless set earlier.
    substitute.webType = substitute.getIntent().getIntExtra("web_type", substitute.webType);
    substitute.webLocalType = substitute.getIntent().getIntExtra("web_local_type", substitute.webLocalType);
  }
}
