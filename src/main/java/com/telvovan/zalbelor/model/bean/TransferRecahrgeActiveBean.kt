/*
 * Immutable pairing of a topPrompt string with one nested TransferRechargeTabVO, compared by
 * value.
 */
package com.telvovan.zalbelor.model.bean

data class TransferRecahrgeActiveBean(
    val topPrompt: String,
    val transferRechargeTab: TransferRechargeTabVO
)
