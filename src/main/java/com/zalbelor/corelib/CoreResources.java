/*
 * Copies a few R resource ids into named constants grouped by kind, so core library code can name
 * the base fragment layout, its content, loading and empty views, and a cancel icon.
 */
package com.zalbelor.corelib;

import com.zalbelor.skymonitoring.R;

/**
 * Resource ids of the core library, looked up by name in the shared resource table (the library's
 * resources carry the monitor_ prefix of the tool they ship with).
 */
public class CoreResources {

    public static class Drawables {
        public static final int monitor_ic_et_cancel = R.drawable.monitor_ic_et_cancel;
    }

    public static class Ids {
        public static final int fl_content = R.id.fl_content;
        public static final int ll_loading = R.id.ll_loading;
        public static final int ll_empty = R.id.ll_empty;
        public static final int btn_empty = R.id.btn_empty;
        public static final int tv_empty = R.id.tv_empty;
    }

    public static class Layouts {
        public static final int monitor_fragment_base = R.layout.monitor_fragment_base;
    }
}
