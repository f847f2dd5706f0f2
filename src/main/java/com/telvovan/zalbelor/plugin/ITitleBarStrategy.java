package com.telvovan.zalbelor.plugin;

import org.apache.cordova.CallbackContext;

public interface ITitleBarStrategy {
    /**
     * 设置TitleBar内容
     * @param title
     */
    void setupTitle(String title);
    /**
     * 设置TitleBar颜色样式
     * @param leftIcon
     * @param rightIcon
     * @param start
     * @param end
     * @param alpha
     */
    void setupTitleBar(String leftIcon, String rightIcon, String start, String end, String alpha);

    /**
     * The implementation gets the caller's callback and must answer with the height itself,
     * because the plugin sends no reply.
     */
    void setupTitleBarHeight(CallbackContext callback);
}
