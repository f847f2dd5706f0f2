/*
 * Immutable holder for one share channel: a numeric id, a string resource id for its label, and a
 * package name, all fixed at construction and exposed through getters only.
 */
package com.telvovan.share.library.bean;

public class ShareChannelInfo {
    private int channelId;
    private int labelResId;
    private String packageName;

    public ShareChannelInfo(int channelId, int labelResId, String packageName) {
        this.channelId = channelId;
        this.labelResId = labelResId;
        this.packageName = packageName;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getChannelId() {
        return channelId;
    }
}
