/*
 * Immutable value for one news-list entry. All four fields are set once in the constructor and
 * read directly; there are no getters and no null checks.
 */
package com.telvovan.zalbelor.models;

/**
 * One entry of the news list: title, creation time, image path and link.
 */
public class DynamicItem {
    public final String title;
    public final String createTime;
    public final String path;
    public final String urlLink;

    public DynamicItem(String title, String createTime, String path, String urlLink) {
        this.title = title;
        this.createTime = createTime;
        this.path = path;
        this.urlLink = urlLink;
    }
}
