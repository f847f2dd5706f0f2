/*
 * Holds one auto-tender log entry; every field, including tender bounds and dates, stays an
 * unparsed String.
 */
package com.telvovan.zalbelor.model.bean

data class AutoTenderRecordBean(
        val openState: String,
        val redpacketState: String,
        val minTender: String,
        val maxTender: String,
        val repayTenderDate: String,
        val gmtCreated: String,
        val type: String,
        val logType: String
)
