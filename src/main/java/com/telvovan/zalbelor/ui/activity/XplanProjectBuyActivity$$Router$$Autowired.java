/*
 * Copies the Intent extras "amount" and "during" into the target's investAmount and duration when
 * the router injects fields; the target must be an XplanProjectBuyActivity or the cast fails.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class XplanProjectBuyActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    XplanProjectBuyActivity substitute = (XplanProjectBuyActivity) target;
    substitute.investAmount = substitute.getIntent().getStringExtra("amount");
    substitute.duration = substitute.getIntent().getStringExtra("during");
  }
}
