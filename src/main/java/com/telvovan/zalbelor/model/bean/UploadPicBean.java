/*
 * Groups the id, url and uuid of an uploaded picture; the no-arg constructor leaves all three
 * null.
 */
package com.telvovan.zalbelor.model.bean;

public class UploadPicBean {
    public String id;
    public String url;
    public String uuid;

    public UploadPicBean(String id, String url, String uuid) {
        this.id = id;
        this.url = url;
        this.uuid = uuid;
    }

    public UploadPicBean() {
    }
}
