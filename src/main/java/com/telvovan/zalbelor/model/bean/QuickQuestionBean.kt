/*
 * Describes one quick question entry, with string constants in the companion for the codes
 * intentAction may hold.
 */
package com.telvovan.zalbelor.model.bean

data class QuickQuestionBean(
    val id: Int,
    val name: String,
    val intentType: String,
    val intentAction: String,
    val extra: String
) {
    companion object {
        const val INTENTACTION_ARTIFICAL = "1"
        const val INTENTACTION_COMMON = "2"
        const val INTENTACTION_HOTLINE = "3"
    }
}
