/*
 * Immutable growth task record holding image, name, description, button label and skipUrl.
 */
package com.telvovan.zalbelor.model.bean

data class GrowthTaskBean(
    val imgUrl: String,
    val name: String,
    val des: String,
    val btnName: String,
    val skipUrl: String
)
