/*
 * Fills a ProjectDetailActivity's goodsId and goodsType fields from the intent extras with the
 * same names, leaving them null when absent, and creates a JsonService on each inject call.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class ProjectDetailActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;

  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    ProjectDetailActivity substitute = (ProjectDetailActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.goodsType = substitute.getIntent().getStringExtra("goodsType");
  }
}
