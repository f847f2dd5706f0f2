/*
 * Wraps a single image URL string in an immutable data class.
 */
package com.telvovan.zalbelor.model.bean

data class SavePicBean(val imgUrl:String)
