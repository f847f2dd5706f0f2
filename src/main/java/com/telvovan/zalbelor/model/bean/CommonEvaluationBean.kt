/*
 * Evaluation option whose isSelected, outside the constructor, is ignored by equals.
 */
package com.telvovan.zalbelor.model.bean

data class CommonEvaluationBean(var id: Int, var content: String) {

  var isSelected: Boolean = false
}
