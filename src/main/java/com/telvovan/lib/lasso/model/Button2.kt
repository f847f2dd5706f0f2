package com.telvovan.lib.lasso.model

/**
 * The lasso button record under the name the service code uses; the same as Button.
 */
typealias Button2 = Button
