/*
 * Router-generated injector for MessageDetailListActivity: inject reads the "type" int extra from
 * the target's intent into its type field, falling back to the field's current value.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class MessageDetailListActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    MessageDetailListActivity substitute = (MessageDetailListActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
