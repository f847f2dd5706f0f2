/*
 * Plain mutable holder for a page's URL, nav-bar flag and default title.
 */
package org.apache.cordova.bean;

public class PageConfig {

    /**
     * 页面的url
     */
    public String url;
    
    /**
     * 是否隐藏导航栏
     */
    public boolean hideNavBar;
    
    /**
     * 页面的默认title
     */
    public String title;
}
