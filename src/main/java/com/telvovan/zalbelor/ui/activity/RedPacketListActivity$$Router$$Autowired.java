/*
 * Router-generated injector that fills RedPacketListActivity.position from the launching intent's
 * "position" int extra, keeping the field's current value when the extra is absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class RedPacketListActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    RedPacketListActivity t = (RedPacketListActivity)target;
    t.position = t.getIntent().getIntExtra("position", t.position);
  }
}
