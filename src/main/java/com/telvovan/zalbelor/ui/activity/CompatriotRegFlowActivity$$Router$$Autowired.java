/*
 * Copies the boolean extra "mIsRegisted" from the target activity's launching intent into its
 * isRegistered field, and keeps the field's current value when the extra is absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class CompatriotRegFlowActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    CompatriotRegFlowActivity substitute = (CompatriotRegFlowActivity)target;
    substitute.isRegistered = substitute.getIntent().getBooleanExtra("mIsRegisted", substitute.isRegistered);
  }
}
