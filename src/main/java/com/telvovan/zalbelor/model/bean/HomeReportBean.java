/*
 * Config for the report and bill entry links: a switch, a picture, a target URL and a modification
 * time.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 首页战报、我的页账单入口；linkSwitch 为 0 时显示
 */
public class HomeReportBean {

    private int linkSwitch;
    private String linkPic;
    private String linkUrl;
    /**
     * modifyTime stays a plain string and is not parsed into a date here.
     */
    private String modifyTime;

    public int getLinkSwitch() {
        return linkSwitch;
    }

    public String getLinkPic() {
        return linkPic;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModifyTime() {
        return modifyTime;
    }
}
