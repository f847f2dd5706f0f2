/*
 * Copies the orderNo, agreementId and goodsNo intent extras into the same-named fields of the
 * target, which must be an InvestHistoryDetailActivity.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class InvestHistoryDetailActivity$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;
  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    InvestHistoryDetailActivity activity = (InvestHistoryDetailActivity)target;
    activity.orderNo = activity.getIntent().getStringExtra("orderNo");
    // If the agreementId extra is missing, the field keeps its current value instead of taking a
    // fixed default.
    activity.agreementId = activity.getIntent().getIntExtra("agreementId",activity.agreementId);
    activity.goodsNo = activity.getIntent().getStringExtra("goodsNo");
  }
}
