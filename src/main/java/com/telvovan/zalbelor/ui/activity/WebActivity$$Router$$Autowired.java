/*
 * Injector for WebActivity that copies the requestURL intent extra into mRequestUrl; the target
 * must be a WebActivity or the cast throws ClassCastException, and a missing extra sets the field
 * to null.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class WebActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;
  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    WebActivity substitute = (WebActivity)target;
    substitute.mRequestUrl = substitute.getIntent().getStringExtra("requestURL");
  }
}
