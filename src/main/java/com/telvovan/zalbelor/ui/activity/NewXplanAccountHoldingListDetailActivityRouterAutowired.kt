/*
 * Injects routing arguments: inject creates a JsonService, casts the target to
 * NewXplanAccountHoldingListDetailActivity, and copies the intent's "goodsNo" extra into goodsNo.
 */
package com.telvovan.zalbelor.ui.activity

import com.luojilab.component.componentlib.router.ISyringe
import com.luojilab.component.componentlib.service.JsonService

class `NewXplanAccountHoldingListDetailActivity$$Router$$Autowired` : ISyringe {
    private var jsonService: JsonService? = null

    override fun inject(target: Any) {
        jsonService = JsonService.Factory.getInstance().create()
        val substitute = target as NewXplanAccountHoldingListDetailActivity
        substitute.goodsNo = substitute.intent.getStringExtra("goodsNo")
    }
}
