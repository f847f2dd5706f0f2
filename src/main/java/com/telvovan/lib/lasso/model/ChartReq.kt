/*
 * Mutable chart request with optional site, page, path and content strings.
 */
package com.telvovan.lib.lasso.model

data class ChartReq(
    var sitecode: String? = null,
    var pagecode: String? = null,
    var path: String? = null,
    var content:String? = null
)
