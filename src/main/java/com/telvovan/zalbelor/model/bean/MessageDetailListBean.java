/*
 * One message in a list. Two messages are equal when their detailUrl and pictureUrl match,
 * whatever the other fields hold.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 消息列表
 */

public class MessageDetailListBean {
    public String messageType;
    public String messageStatus; // 消息状态 1 未读 2 已读
    public String title;
    public String content; // 消息内容
    public String detailUrl;
    public String pictureUrl;

    public String createTime;
    public String digestInfo;


    @Override
    public int hashCode() {
        // Both fields are dereferenced directly, so they must be non-null. The hash is detailUrl's
        // hash times 31 plus pictureUrl's hash, which keeps it consistent with equals.
        return detailUrl.hashCode() * 31 + pictureUrl.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean flag = this == o;
        if (!flag) {
            // Requires an exact class match, so a subclass instance never equals a plain one.
            if (o != null && o.getClass() == getClass()) {
                MessageDetailListBean other = (MessageDetailListBean) o;
                flag = other.detailUrl.equals(detailUrl) && other.pictureUrl.equals(pictureUrl);
            }
        }
        return flag;
    }
}
