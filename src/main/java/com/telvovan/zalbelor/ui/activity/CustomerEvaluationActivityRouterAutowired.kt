/*
 * Copies the launching intent's "msgId" string extra into CustomerEvaluationActivity.msgId and
 * keeps the field's current value when the extra is missing. The cast throws ClassCastException if
 * target is any other type.
 */
package com.telvovan.zalbelor.ui.activity

import com.luojilab.component.componentlib.router.ISyringe
import com.luojilab.component.componentlib.service.JsonService

class `CustomerEvaluationActivity$$Router$$Autowired` : ISyringe {

    private var jsonService: JsonService? = null

    override fun inject(target: Any) {
        jsonService = JsonService.Factory.getInstance().create()
        val substitute = target as CustomerEvaluationActivity
        substitute.msgId = substitute.intent.getStringExtra("msgId") ?: substitute.msgId
    }
}
