/*
 * Share settings as strings, including isAccusation, which is text rather than a boolean.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 分享参数bean
 */

public class ShareParamBean {

    public String isAccusation;
    public String shareContent;
    public String shareIconUrl;
    public String shareTitle;
    public String shareUrl;
}
