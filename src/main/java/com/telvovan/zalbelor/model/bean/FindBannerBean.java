/*
 * A banner item with a title, picture and detail links, message fields and text.
 */
package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

public class FindBannerBean {
    public String title;
    /**
     * Gson reads the JSON key pic into pictureUrl, and url into detailUrl below.
     */
    @SerializedName("pic")
    public String pictureUrl;
    @SerializedName("url")
    public String detailUrl;
    public String createTime;
    public String messageStatus;
    public String messageType;
    public String content;
    public String digestInfo;
}
