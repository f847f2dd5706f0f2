/*
 * Immutable ad record of two links and an id, compared by all three fields.
 */
package com.telvovan.zalbelor.model.bean

data class DirectionalADBean(val detailUrl: String, val pictureUrl: String, val id: Int) {
}
