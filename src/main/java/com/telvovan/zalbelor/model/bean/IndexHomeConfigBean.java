/*
 * One configurable home entry: its position, name, description, icon URL, target URL and login
 * flag.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 首页入口配置
 */
public class IndexHomeConfigBean {

    private int pos;
    private String name;
    private String desc;
    private String iconUrl;
    private String url;
    /**
     * An int flag, not a boolean; the bean keeps whatever number was sent.
     */
    private int needsLogin;

    public int getPos() {
        return pos;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getNeedsLogin() {
        return needsLogin;
    }
}
