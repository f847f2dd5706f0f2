/*
 * Groups message summaries by category (user, activity, news and system), each with its newest
 * message, latest time and unread count.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 消息汇总
 */

public class MessageSummaryBean {
    public InfoBean user;//用户消息
    public InfoBean activity;//活动消息
    public InfoBean news;//公司新闻
    public InfoBean system;//系统公告

    public static class InfoBean {
        public String createdTime;
        public long latestMsgTime;
        public String newest;//最近一条消息
        public int count; //未读消息数
    }
}
