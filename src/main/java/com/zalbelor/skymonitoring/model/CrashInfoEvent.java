/*
 * Plain holder for a crash's app name, bundle name and version, and its description, thread and
 * queue text, all as strings. Unlike CrashDataBean it has no constructor defaults and no device or
 * time fields, so every value stays null until its setter is called. It also adds appName, which
 * CrashDataBean lacks.
 */
package com.zalbelor.skymonitoring.model;

public class CrashInfoEvent {

    private String appName;
    private String bundleName;
    private String bundleVersion;
    private String crashDescription;
    private String crashThread;
    private String crashQueue;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCrashQueue() {
        return crashQueue;
    }

    public void setCrashQueue(String crashQueue) {
        this.crashQueue = crashQueue;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(String bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getCrashDescription() {
        return crashDescription;
    }

    public void setCrashDescription(String crashDescription) {
        this.crashDescription = crashDescription;
    }

    public String getCrashThread() {
        return crashThread;
    }

    public void setCrashThread(String crashThread) {
        this.crashThread = crashThread;
    }
}
