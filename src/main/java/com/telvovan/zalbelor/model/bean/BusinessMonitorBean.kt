/*
 * Mutable record of monitoring fields, each defaulting to empty; only source is fixed, always
 * Android.
 */
package com.telvovan.zalbelor.model.bean

class BusinessMonitorBean {
  var type: String = ""
  var application: String = ""
  var version: String = ""
  var domainCode: String = ""
  var businessCode: String = ""
  var desc: String = ""
  var exception: String = ""
  val source: String = "Android"
  var alarmTime: String = ""
}
