/*
 * Used by the router to inject the autowired field into InvestHistoryActivity: inject casts the
 * target and reads the int extra "position", keeping the field's current value when the extra is
 * absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class InvestHistoryActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
      jsonService = JsonService.Factory.getInstance().create();
      InvestHistoryActivity substitute = (InvestHistoryActivity)target;
      substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
