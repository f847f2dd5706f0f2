/*
 * Immutable chart record pairing a required Int with a required String.
 */
package com.telvovan.lib.lasso.model

data class ChartData(
    val quanxuan_num:Int,
    val cjsj_date:String
)
