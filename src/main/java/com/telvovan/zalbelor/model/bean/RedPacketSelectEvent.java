/*
 * Event carrying a red packet selection type, a string the two constants supply; the constructor
 * does not check it, so compare it with equals.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 选中了抵扣红包或加息红包的事件
 */
public class RedPacketSelectEvent {

    public static final String DEDUCTION_RED_PACKET_SELECTED = "deduction_red_packet_selected";
    public static final String INTEREST_RED_PACKET_SELECTED = "interest_red_packet_selected";

    private String type;

    public RedPacketSelectEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
