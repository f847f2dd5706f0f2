/*
 * Event with no data; its type alone carries the signal.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 小微群举报成功后 通知消息事件
 */
public class CommunityReportEvent {

    public CommunityReportEvent() {
    }

}
