/*
 * Copies resource ids of R into plain static fields, grouped by resource type in the nested
 * classes Drawables, Ids and Layouts. The values are read from R when each nested class is first
 * used, so they always match the build's R. Each field has the same name as its resource. A
 * resource that is renamed or removed must be changed here too, or this class no longer compiles.
 */
package com.zalbelor.skymonitoring;

/**
 * Resource ids of the monitoring tool, for the classes that look them up through this table
 * rather than through R.
 */
public class AppResources {

    public static class Drawables {
        public static final int monitor_guanbi = R.drawable.monitor_guanbi;
        public static final int monitor_ic_setting = R.drawable.monitor_ic_setting;
    }

    public static class Ids {
        public static final int big_window_layout = R.id.big_window_layout;
        public static final int small_window_layout = R.id.small_window_layout;
        public static final int tv_back = R.id.tv_back;
        public static final int btn_clear = R.id.btn_clear;
        public static final int lv_net = R.id.lv_net;
        public static final int btn_commit = R.id.btn_commit;
        public static final int et_desc = R.id.et_desc;
        public static final int et_summary = R.id.et_summary;
        public static final int ll_images = R.id.ll_images;
        public static final int tv_addpic = R.id.tv_addpic;
        public static final int tv_kaifa = R.id.tv_kaifa;
        public static final int et_name = R.id.et_name;
        public static final int et_number = R.id.et_number;
        public static final int btn_save = R.id.btn_save;
    }

    public static class Layouts {
        public static final int monitor_float_window_small = R.layout.monitor_float_window_small;
        public static final int monitor_float_window_big = R.layout.monitor_float_window_big;
        public static final int monitor_activity_login = R.layout.monitor_activity_login;
        public static final int monitor_fragment_bug_commit = R.layout.monitor_fragment_bug_commit;
        public static final int monitor_fragment_net = R.layout.monitor_fragment_net;
    }
}
