/*
 * Holds one lucky-draw prize with a fixed id, name, integral count, redirect link and reward type,
 * plus a mutable selection status and an enabled flag.
 */
package com.telvovan.zalbelor.model.bean

data class LuckyDrawBean(
        //奖品ID
        val id: String,
        //奖品名称
        val rewardName: String,
        val integralNum: Int,
        //跳转连接
        val redirectUrl: String,
        //奖品类型
        val rewardType: Int,
        var selectStatus: Int = LUCKY_SELECT_TYPE_TO_BE,//选择标识 默认为1
        var isEnable: Boolean = true//是否能被选中

) {
    companion object {

        const val LUCKY_TYPE_INTEREST = 1//加息
        const val LUCKY_TYPE_DEDUCTION = 2//抵扣
        const val LUCKY_TYPE_BEAN = 3//卫豆

        /**
         * These are the values for selectStatus, and a new bean starts at LUCKY_SELECT_TYPE_TO_BE
         * rather than unselected.
         */
        const val LUCKY_SELECT_TYPE_UNSELECTED = 0//未被选择,可选择状态
        const val LUCKY_SELECT_TYPE_TO_BE = 1//将要被选择
        const val LUCKY_SELECT_TYPE_SELECTED = 2//已选择状态
    }
}
