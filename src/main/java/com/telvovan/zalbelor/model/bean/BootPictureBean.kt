/*
 * Holds a boot picture's id, link, image URL, title and integer type.
 */
package com.telvovan.zalbelor.model.bean

import com.telvovan.zalbelor.base.BaseBean

data class BootPictureBean(
        val id: Int,
        val linkUrl: String,
        val picUrl: String,
        val title: String,
        val type: Int
):BaseBean()
