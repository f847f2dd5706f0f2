/*
 * Server app version record: id, numeric version, time, download URL, info text, an isupdate flag
 * and a forceUpdateVersion number.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class ServiceAppVersion implements Serializable {
    public int id;
    public int version;
    public String createTime;
    public String url;
    public String info;
    public String macadd;
    public int isupdate; //app是否强制更新 1:是 2:否
    /**
     * Value of isupdate that marks an update as forced.
     */
    public static final int FORCE_UPDATE = 1;
    public int forceUpdateVersion;
}
