/*
 * Re-exports two drawable ids of the UI module as constants, so code in other modules can name
 * them without importing that module's R class.
 */
package com.telvovan.widget.res;

import com.telvovan.ui.R;

/**
 * Drawables of the shared widgets, for code outside their module.
 */
public final class Drawables {

    public static final int wd_ui_prompt_success = R.drawable.wd_ui_prompt_success;
    public static final int wd_ui_prompt_failure = R.drawable.wd_ui_prompt_failure;

    /**
     * Private constructor, so the class is never instantiated.
     */
    private Drawables() {
    }
}
