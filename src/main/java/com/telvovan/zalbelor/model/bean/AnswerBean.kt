/*
 * Carries one answer's record id, mode, spoken text and candidate strings.
 */
package com.telvovan.zalbelor.model.bean

data class AnswerBean(
        val recordId: Int,
        val mode: String,
        val say: String,
        val candidates: List<String>
)
