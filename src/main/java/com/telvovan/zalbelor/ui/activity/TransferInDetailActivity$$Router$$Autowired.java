/*
 * Copies the goodsId and goodsType string extras from a TransferInDetailActivity's intent into its
 * matching fields when inject is called with that activity; a target of any other type fails the
 * cast.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class TransferInDetailActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;
  
  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    TransferInDetailActivity substitute = (TransferInDetailActivity)target;
    substitute.goodsId = substitute.getIntent().getStringExtra("goodsId");
    substitute.goodsType = substitute.getIntent().getStringExtra("goodsType");
  }
}
