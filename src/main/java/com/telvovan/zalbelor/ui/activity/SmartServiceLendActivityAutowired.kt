/*
 * Fills SmartServiceLendActivity's fields from the intent that launched it, through the router's
 * ISyringe injection hook.
 */
package com.telvovan.zalbelor.ui.activity

import com.luojilab.component.componentlib.router.ISyringe
import com.luojilab.component.componentlib.service.JsonService

class `SmartServiceLendActivity$$Router$$Autowired` : ISyringe {
    private var jsonService: JsonService? = null

    override fun inject(target: Any?) {
        jsonService = JsonService.Factory.getInstance().create()
        // The target must be a SmartServiceLendActivity, otherwise this cast throws
        // ClassCastException.
        val substitute: SmartServiceLendActivity = target as SmartServiceLendActivity

        substitute.goodsNo = substitute.intent.getStringExtra("goodsNo")
        // If a key is missing, the numeric extras keep the field's current value as the default,
        // while the string extras become null.
        substitute.lendRate = substitute.intent.getDoubleExtra("lendRate", substitute.lendRate)
        substitute.lendTime = substitute.intent.getIntExtra("lendTime", substitute.lendTime)
        substitute.lendTimeUnit = substitute.intent.getStringExtra("lendTimeUnit")
        substitute.lendGoodsType = substitute.intent.getStringExtra("lendGoodsType")
        substitute.lendMoney = substitute.intent.getStringExtra("lendMoney")
    }
}
