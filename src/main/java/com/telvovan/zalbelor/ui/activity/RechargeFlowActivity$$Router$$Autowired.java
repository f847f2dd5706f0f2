/*
 * Copies the "position" intent extra into the RechargeFlowActivity handed to inject, so the router
 * fills the field before the activity reads it.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

/**
 * Injects route parameters into RechargeFlowActivity. */
public class RechargeFlowActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
      jsonService = JsonService.Factory.getInstance().create();
      RechargeFlowActivity rechargeFlowActivity = (RechargeFlowActivity)target;
      // If the extra is absent, the field's current value stays as the default, which is 0 unless
      // changed earlier.
      rechargeFlowActivity.position = rechargeFlowActivity.getIntent().getIntExtra("position", rechargeFlowActivity.position);
  }
}
