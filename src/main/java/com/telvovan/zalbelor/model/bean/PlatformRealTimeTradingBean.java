/*
 * One live trading broadcast line: the ready-made content text and the member level as an int.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 平台实时交易播报
 */
public class PlatformRealTimeTradingBean {

    private String content;
    private int memberLevel;

    public String getContent() {
        return content;
    }

    public int getMemberLevel() {
        return memberLevel;
    }
}
