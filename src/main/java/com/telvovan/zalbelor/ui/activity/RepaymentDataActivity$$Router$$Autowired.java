/*
 * Router-generated injector for RepaymentDataActivity: copies the "model" string extra and the
 * "position" and "tableIndex" int extras into its fields, with the ints keeping their current
 * values when absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class RepaymentDataActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    RepaymentDataActivity t = (RepaymentDataActivity)target;
    t.model = t.getIntent().getStringExtra("model");
    t.position = t.getIntent().getIntExtra("position", t.position);
    t.tableIndex = t.getIntent().getIntExtra("tableIndex", t.tableIndex);
  }
}
