/*
 * Immutable event carrying the int mark type to switch to; the value is passed through unchecked.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 切换持仓标的类型的事件
 */
public class EventChagePosition {

    private int markType;

    public EventChagePosition(int markType) {
        this.markType = markType;
    }

    public int getMarkType() {
        return markType;
    }
}
