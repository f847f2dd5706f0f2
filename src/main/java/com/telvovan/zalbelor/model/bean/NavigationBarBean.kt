package com.telvovan.zalbelor.model.bean

/**
 * Every field is a String, so the style code, hex colors and 00 to 100 alpha are never parsed or
 * checked when the bean is built.
 */
data class NavigationBarBean(
    //1、空 没有默认颜色
    //2、只是背景渐变，默认黑色标题颜色，可以设置背景左右颜色
    //3、只能纯色、默认黑色标题颜色
    //4、半透动背景色渐变，只能白色图标字体，可以设置背景左右颜色和透明度。
    //5、半透动背景色渐变，只能黑色字体图标，可以设置背景左右颜色和透明度
    val navigationBarStyle: String,//导航栏样式(012345)
    val navigationBarBgStartColor: String,//导航栏的背景左色（样式2/4/5，必填）FF0000左色值
    val navigationBarBgEndColor: String,//导航栏的背景右色(样式2/4/5，必填）00FF00右色值
    val navigationBarAlpha: String//导航栏的透明度(样式4/5，必填）00到100
)
