/*
 * Three plain fields, a picture link, a target link and an int switch, with no logic.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

/**
 * 首页钱包推荐活动图片url.
 */

public class HomeActivityBean implements Serializable {
    public String linkPic;
    public String linkUrl;
    public int linkSwitch;
}
