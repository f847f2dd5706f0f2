/*
 * Wraps one string holding a page's own custom title.
 */
package com.telvovan.zalbelor.model.bean

data class PageTitleBean(
        //各页面自定义的标题
        val pageTitle: String
)
