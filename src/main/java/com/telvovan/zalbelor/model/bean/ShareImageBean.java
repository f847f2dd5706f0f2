package com.telvovan.zalbelor.model.bean;

/**
 * 分享二维码图片
 */

public class ShareImageBean {

    /**
     * 分享图片Base64值
     */
    public String shareImageValue;
}
