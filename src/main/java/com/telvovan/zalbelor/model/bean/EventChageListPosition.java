/*
 * An event object carrying two int codes, a mark type and a process type. Both are set in the
 * constructor and can be changed through setters; the class holds no logic.
 */
package com.telvovan.zalbelor.model.bean;

public class EventChageListPosition {

    /**
     * 这个字段可能用于标志有多个处理逻辑，根据不同的类型去选择不同的处理
     */
    private int markType;

    /**
     * 处理的pager页面
     */
    private int processType;

    public EventChageListPosition(int markType, int processType) {
        this.markType = markType;
        this.processType = processType;
    }

    public int getMarkType() {
        return markType;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public int getProcessType() {
        return processType;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }
}
