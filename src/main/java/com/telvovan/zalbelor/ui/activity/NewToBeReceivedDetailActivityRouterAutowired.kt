/*
 * Fills the activity's assetsNo, bizOrderNo, goodsNo and goodsType from the same-named intent
 * extras, using an empty string for any absent extra; a target of any other type makes the cast
 * throw ClassCastException.
 */
package com.telvovan.zalbelor.ui.activity

import com.luojilab.component.componentlib.router.ISyringe
import com.luojilab.component.componentlib.service.JsonService

class `NewToBeReceivedDetailActivity$$Router$$Autowired` : ISyringe {

    private var jsonService: JsonService? = null

    override fun inject(target: Any) {
        jsonService = JsonService.Factory.getInstance().create()
        val substitute = target as NewToBeReceivedDetailActivity
        substitute.assetsNo = substitute.getIntent().getStringExtra("assetsNo") ?: ""
        substitute.bizOrderNo = substitute.getIntent().getStringExtra("bizOrderNo") ?: ""
        substitute.goodsNo = substitute.getIntent().getStringExtra("goodsNo") ?: ""
        substitute.goodsType = substitute.getIntent().getStringExtra("goodsType") ?: ""
    }
}
