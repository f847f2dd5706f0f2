/*
 * A global page-keyed map of PageConfig shared by all callers, with initial capacity 10.
 */
package org.apache.cordova.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.bean.PageConfig;

/**
 * 页面配置
 */

public class PageConfigRegistry {
    public static Map<String, PageConfig> pageConfigs = new HashMap<>(10);
}
