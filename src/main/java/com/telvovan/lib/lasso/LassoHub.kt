/*
 * Shared lasso state in one object. baseUrl hands on the address from config.ApiConfig. The nested
 * ApiConfig keeps the lasso layouts through weak references, so a layout nothing else holds can
 * still be collected. clearLayouts is the one place that removes them from their parents and
 * empties the list.
 */
package com.telvovan.lib.lasso

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * Lasso's shared state: the server address and auth cookie for LassoClient, and the lasso layouts
 * now on screen.
 */
object LassoHub {

    /**
     * The lasso server's base url, set at start by config.ApiConfig.init.
     */
    fun baseUrl(): String? = com.telvovan.lib.lasso.config.ApiConfig.baseUrl()

    /**
     * The auth id LassoClient sends as the "authId" cookie. Nothing in the app signs in to the
     * lasso server, so it is empty.
     */
    fun authId(): String = ""

    /**
     * The lasso layouts (view.LassoLayout) on screen. Each LassoLayout adds itself when it gets a
     * child; the list needs no more of them than being views.
     */
    object ApiConfig {

        private val layouts: MutableList<WeakReference<out View>> = mutableListOf()

        fun getLayouts(): MutableList<WeakReference<out View>> = layouts

        /**
         * Ends circle-select: takes every registered lasso layout off the screen and forgets it.
         */
        fun clearLayouts() {
            // Loops over a copy, so changes made to layouts while views are being removed don't
            // disturb the iteration.
            for (ref in layouts.toList()) {
                // References whose view was already collected are skipped; the clear below drops
                // them as well.
                val layout = ref.get() ?: continue
                (layout.parent as? ViewGroup)?.removeView(layout)
            }
            layouts.clear()
        }
    }
}
