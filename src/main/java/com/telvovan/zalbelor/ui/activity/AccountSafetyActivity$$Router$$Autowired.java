/*
 * Copies the intent's "type" string extra into AccountSafetyActivity.pageType when inject is
 * called with that activity; the cast fails for any other object.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class AccountSafetyActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object object) {
    jsonService = JsonService.Factory.getInstance().create();
    AccountSafetyActivity substitute = (AccountSafetyActivity)object;
    substitute.pageType = substitute.getIntent().getStringExtra("type");
  }
}
