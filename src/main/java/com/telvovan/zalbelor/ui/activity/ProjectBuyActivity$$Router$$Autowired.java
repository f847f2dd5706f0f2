/*
 * Copies the goodsId and goodsType string extras from the target activity's launching Intent into
 * its public fields of the same names when inject is called.
 */
package com.telvovan.zalbelor.ui.activity;

import com.luojilab.component.componentlib.router.ISyringe;
import com.luojilab.component.componentlib.service.JsonService;

public class ProjectBuyActivity$$Router$$Autowired implements ISyringe {
    private JsonService jsonService;

    @Override
    public void inject(Object obj) {
        this.jsonService = JsonService.Factory.getInstance().create();
        // The target must be a ProjectBuyActivity; any other object makes this cast throw
        // ClassCastException.
        ProjectBuyActivity projectBuyActivity = (ProjectBuyActivity) obj;
        projectBuyActivity.goodsId = projectBuyActivity.getIntent().getStringExtra("goodsId");
        projectBuyActivity.goodsType = projectBuyActivity.getIntent().getStringExtra("goodsType");
    }
}
