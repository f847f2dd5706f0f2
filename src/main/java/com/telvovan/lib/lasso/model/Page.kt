/*
 * Immutable page record whose four String fields all default to null.
 */
package com.telvovan.lib.lasso.model

data class Page(
    val sitecode:String? = null,
    val pagecode:String? = null,
    val pagename:String? = null,
    val id:String? = null,
)
