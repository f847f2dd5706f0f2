/*
 * Checks a class name against a fixed list of package names by substring, so a listed name
 * anywhere in the class name matches, not only at its start.
 */
package com.telvovan.lib.tracker.utils

/**
 * 判断类名是否属于列出的第三方库或内部库的包
 *
 */
object ThirdPartyClassFilter {
    fun isThirdPartyClass(className: String): Boolean {
        return className.contains("com.tbruyelle.rxpermissions")
                || className.contains("com.bumptech.glide")
                || className.contains("com.tencent")
                || className.contains("com.igexin")
                || className.contains("com.telvovan.lib.lasso")
    }
}
