/*
 * A Serializable banner with title, link and icon; needsLogin starts as "1" whenever the object is
 * built through its constructor.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;

public class UserActivityBannerBean implements Serializable{

    /**
     * title : 1807第一期
     */
    public String needsLogin = "1"; //0 不需要登录可跳转 , 1 需要登录

    public String title;
    public String linkUrl;
    public String iconUrl;
}
