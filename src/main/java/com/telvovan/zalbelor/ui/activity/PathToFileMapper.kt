/*
 * Converts the path list from the image picker into File objects for the Rx chain. A null or empty
 * list becomes null rather than an empty list, so subscribers must check for null.
 */
package com.telvovan.zalbelor.ui.activity

import java.io.File

import rx.functions.Func1

internal object PathToFileMapper : Func1<List<String>?, ArrayList<File>?> {
    override fun call(t: List<String>?): ArrayList<File>? {
        return toFiles(t)
    }

    fun toFiles(paths: List<String>?): ArrayList<File>? {
        var result: ArrayList<File>? = null
        if (paths != null && !paths.isEmpty()) {
            result = ArrayList()
            for (path in paths) {
                result.add(File(path))
            }
        }

        return result
    }
}
