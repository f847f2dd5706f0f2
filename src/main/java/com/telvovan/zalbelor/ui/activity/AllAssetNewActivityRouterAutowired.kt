/*
 * Copies the "position" intent extra into the activity's selectedTab, and keeps the current value
 * when the extra is absent. Any target other than AllAssetNewActivity makes the cast throw
 * ClassCastException.
 */
package com.telvovan.zalbelor.ui.activity

import com.luojilab.component.componentlib.router.ISyringe
import com.luojilab.component.componentlib.service.JsonService

/**
 * <p>Description: 我的资产新页面 路由参数注入器</p>
 */
class AllAssetNewActivityRouterAutowired : ISyringe {
    private var jsonService: JsonService? = null

    override fun inject(target: Any) {
        jsonService = JsonService.Factory.getInstance().create()
        val substitute = target as AllAssetNewActivity

        substitute.selectedTab = substitute.intent.getIntExtra("position", substitute.selectedTab);
    }

}
