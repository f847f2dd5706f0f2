/*
 * Sets position on a TransferOutListActivity from its "position" int extra when inject is called,
 * keeping the field's current value when the extra is missing.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class TransferOutListActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;
  
  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    TransferOutListActivity substitute = (TransferOutListActivity)target;
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
  }
}
