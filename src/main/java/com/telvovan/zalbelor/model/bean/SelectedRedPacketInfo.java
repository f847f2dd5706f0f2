/*
 * Holds a chosen red packet's hint text, id, gift type, rate, amount and interest flag; all are
 * set once in the constructor and can only be read afterwards, as there are no setters.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 所选红包信息
 */

public class SelectedRedPacketInfo {
    private String msgHint;
    private String redPacketId;
    private String giftType;
    private double rate;
    private double amount;
    private boolean isRedPacketOfInterest;

    public String getMsgHint() {
        return msgHint;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public String getGiftType() {
        return giftType;
    }

    public double getAmount() {
        return amount;
    }

    public double getRate() {
        return rate;
    }

    public boolean isRedPacketOfInterest() {
        return isRedPacketOfInterest;
    }

    /**
     * rate comes before amount and both are doubles, so swapping them compiles and silently
     * exchanges the values.
     */
    public SelectedRedPacketInfo(String msgHint, String redPacketId, String giftType, double rate, double amount, boolean isRedPacketOfInterest) {
        this.msgHint = msgHint;
        this.redPacketId = redPacketId;
        this.giftType = giftType;
        this.rate = rate;
        this.amount = amount;
        this.isRedPacketOfInterest = isRedPacketOfInterest;
    }
}
