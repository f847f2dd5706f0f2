/*
 * Mutable button record whose six String fields are optional and all default to null.
 */
package com.telvovan.lib.lasso.model

data class Button(
    var id: String? = null,
    var sitecode: String? = null,
    var pagecode: String? = null,
    var buttoncode: String? = null,
    var buttonname: String? = null,
    var content: String? = null
)
