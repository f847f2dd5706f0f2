/*
 * Wraps one read-only download URL string in a data class, so equality compares that URL.
 */
package com.telvovan.zalbelor.model.bean

data class WDLoadAppInfoBean(val wdLoanAppDownloadUrl: String)
