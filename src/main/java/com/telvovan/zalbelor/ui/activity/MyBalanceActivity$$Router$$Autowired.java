/*
 * Copies the "isShowGuidance" int extra from the launching intent into
 * MyBalanceActivity.showGuidance, keeping the field's current value when the extra is absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class MyBalanceActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    MyBalanceActivity substitute = (MyBalanceActivity)target;
    substitute.showGuidance = substitute.getIntent().getIntExtra("isShowGuidance", substitute.showGuidance);
  }
}
