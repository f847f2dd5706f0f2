/*
 * Holds the community page data: a leader-circle URL and a list of posts, each with its title,
 * author, counts and link kept as strings.
 */
package com.telvovan.zalbelor.model.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 圈子页面 bean
 */
public class CommunityBean {

    /**
     * Each SerializedName repeats the field name, so the JSON key stays fixed even if the Java
     * field is renamed.
     */
    @SerializedName("leaderCircleUrl")
    public String leaderCircleUrl;

    @SerializedName("questionList")
    public List<Invitation> questionList;

    public static class Invitation {
        @SerializedName("title")
        public String title;

        @SerializedName("createTime")
        public String createTime;

        /**
         * Counts are strings, so any numeric use needs parsing by the caller.
         */
        @SerializedName("likeCount")
        public String likeCount;

        @SerializedName("userPhotoUrl")
        public String userPhotoUrl;

        @SerializedName("readTimes")
        public String readTimes;

        @SerializedName("topic")
        public String topic;

        @SerializedName("plateName")
        public String plateName;

        @SerializedName("url")
        public String url;

        @SerializedName("nickName")
        public String nickName;

        @SerializedName("contentType")
        public String contentType;
    }
}
