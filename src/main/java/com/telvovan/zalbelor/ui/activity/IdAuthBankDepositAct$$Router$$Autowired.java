/*
 * Copies intent extras into the public fields of the same names on an IdAuthBankDepositAct passed
 * in as the target. The boolean keeps its current field value when its extra is absent, while each
 * string field becomes null when its extra is absent.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class IdAuthBankDepositAct$$Router$$Autowired implements ISyringe {
  private JsonService jsonService;
  
  @Override
  public void inject(Object target) {
    jsonService = JsonService.Factory.getInstance().create();
    IdAuthBankDepositAct substitute = (IdAuthBankDepositAct)target;
    substitute.mIsEditable = substitute.getIntent().getBooleanExtra("mIsEditable", substitute.mIsEditable);
    substitute.mUserName = substitute.getIntent().getStringExtra("mUserName");
    substitute.mIdNumber = substitute.getIntent().getStringExtra("mIdNumber");
    substitute.mBankCardNo = substitute.getIntent().getStringExtra("mBankCardNo");
  }
}
