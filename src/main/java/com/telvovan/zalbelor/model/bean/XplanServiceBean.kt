package com.telvovan.zalbelor.model.bean

/**
 * 服务器返回数据
 */
data class XplanServiceBean(
        var bizCategoryCode: String = "",//	业务种类编号	String
        var annualizedRate: Double = 0.0,//	参考年化收益率
        var baseRate: Double = 0.0,//	基准预期年化收益率
        var additionRate: Double = 0.0,//	附加条件预期年化收益率
        var amount: Double = 0.0,//	耿互匹配金额
        var remainAmount: Double = 0.0,//	剩余可匹配金额
        var secLevelDesc: String = "",//	业务特殊等级描述	String
        var maxLimitAmount: Double = 0.0,//	单次加入最高限额
        var minLimitAmount: Double = 0.0,//	单次加入最低限额
        var duration: Int = 0,//	期限	Integer
        var durationTimeUnit: String,//	期限时间单位	String
        var showTimerGoodsDesc: String = "",//		定时开标更高收益文案
        var needShowTimerGoods: Boolean,//		是否展示定时开标图标
        var timerGoodsCountdown: Long)
