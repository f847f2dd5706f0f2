/*
 * Copies the intent extras "page", "position" and "type" into the target MainActivity's fields;
 * position keeps its current value when that extra is absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class MainActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;
  
  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    MainActivity substitute = (MainActivity)target;
    substitute.pageName = substitute.getIntent().getStringExtra("page");
    substitute.position = substitute.getIntent().getIntExtra("position", substitute.position);
    substitute.pageType = substitute.getIntent().getStringExtra("type");
  }
}
