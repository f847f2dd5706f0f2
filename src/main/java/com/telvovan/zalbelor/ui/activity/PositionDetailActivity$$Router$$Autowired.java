/*
 * Copies the "markType" intent extra into a PositionDetailActivity passed as an untyped target,
 * keeping the field's current value when the extra is absent, and creates a JsonService on each
 * inject call.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class PositionDetailActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    PositionDetailActivity substitute = (PositionDetailActivity)target;
    substitute.markType = substitute.getIntent().getIntExtra("markType", substitute.markType);
  }
}
