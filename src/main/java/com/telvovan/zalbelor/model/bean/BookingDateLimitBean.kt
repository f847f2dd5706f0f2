/*
 * Holds a start and end time as raw, unparsed, unchecked strings.
 */
package com.telvovan.zalbelor.model.bean

data class BookingDateLimitBean(
        val startTime:String,//IPO预约开始时间
        val endTime:String//IPO预约结束时间
)
