package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A Serializable entry item; Gson maps the JSON keys pic, url and title onto these fields.
 */
public class FindEntranceBean implements Serializable {
    @SerializedName("pic")
    public  String  iconUrl;
    @SerializedName("url")
    public  String linkUrl;
    @SerializedName("title")
    public String title;
    /**
     * A String, not a boolean, so compare it with equals. The default "1" holds unless the data
     * supplies another value.
     */
    public String needsLogin = "1"; //0是不需要登录，1是需要登录
}
