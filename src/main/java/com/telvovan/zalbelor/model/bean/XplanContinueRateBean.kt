/*
 * Holds an open flag and two rate values kept as strings, as a read-only BaseBean subtype.
 */
package com.telvovan.zalbelor.model.bean

import com.telvovan.zalbelor.base.BaseBean

data class XplanContinueRateBean(val open:Boolean, val  configRate:String , val userRate : String): BaseBean()
