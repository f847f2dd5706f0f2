/*
 * Fills the activity's three @Autowired fields from the intent extras "evaluationType",
 * "showRightBtn" and "showEvaluationDialog". When an extra is missing, each field keeps its
 * current value. Any target other than AllEvaluationActivity makes the cast throw
 * ClassCastException.
 */
package com.telvovan.zalbelor.ui.activity

import com.luojilab.component.componentlib.router.ISyringe
import com.luojilab.component.componentlib.service.JsonService

/**
 * <p>Description:所有评价页 路由参数注入器</p>
 */
class AllEvaluationActivityRouterAutowired : ISyringe {
    private var jsonService: JsonService? = null

    override fun inject(target: Any) {
        jsonService = JsonService.Factory.getInstance().create()
        val substitute = target as AllEvaluationActivity

        substitute.evaluationType = substitute.intent.getIntExtra("evaluationType", substitute.evaluationType);
        substitute.showRightButton = substitute.intent.getBooleanExtra("showRightBtn", substitute.showRightButton);
        substitute.showEvaluationDialog = substitute.intent.getBooleanExtra("showEvaluationDialog", substitute.showEvaluationDialog);
    }

}
