package com.telvovan.zalbelor.model.bean;

/**
 * 广告实体bean
 */
public class AdvertisingBean {
    /**
     * listOfBounceWindow: {
     * "enable": true,
     * "title": "企业认证处理中",
     * "content": "企业账号认证没有时间限制，一般1小时~24小时内会有认证结果，请耐心等待",
     * "iconUrl": "...",
     * "detailUrl": "..."
     * }
     */
    public boolean enable;
    public String title;
    public String content;
    public String iconUrl;
    public String detailUrl;
}
