/*
 * Router injector that reads the boolean extra "mIsRegisted" from the target activity's launch
 * intent into isRegistered, keeping the field's current value when the extra is absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class CompanyRegFlowActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    // The JSON service is created on each injection even though no field injected here needs JSON
    // parsing.
    jsonService = JsonService.Factory.getInstance().create();
    CompanyRegFlowActivity substitute = (CompanyRegFlowActivity)target;
    substitute.isRegistered = substitute.getIntent().getBooleanExtra("mIsRegisted", substitute.isRegistered);
  }
}
