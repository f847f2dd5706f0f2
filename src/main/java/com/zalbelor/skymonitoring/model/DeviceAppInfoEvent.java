/*
 * Holds a snapshot of an app's version, name and package with its fps, cpu and memory readings and
 * a warning-page string for each of those three measures. Every setter returns this, so an event
 * can be built in one chained expression such as new
 * DeviceAppInfoEvent().setFps("58").setCpu("2.0%"). The readings and warning pages match the
 * fields of PerformanceDataBean, and all values, numeric ones included, are stored as strings.
 */
package com.zalbelor.skymonitoring.model;

public class DeviceAppInfoEvent {
    private String versionName;
    private String appName;
    private String packageName;
    private String fps;
    private String cpu;
    private String memory;
    /**
     * The field, getter and setter all use the spelling warnningFpsPage, unlike the other two
     * warning fields, so callers must use setWarnningFpsPage.
     */
    private String warnningFpsPage;
    private String warningMemoryPage;
    private String warningCpuPage;

    public String getVersionName() {
        return versionName;
    }

    public DeviceAppInfoEvent setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public DeviceAppInfoEvent setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public DeviceAppInfoEvent setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public String getFps() {
        return fps;
    }

    public DeviceAppInfoEvent setFps(String fps) {
        this.fps = fps;
        return this;
    }

    public String getCpu() {
        return cpu;
    }

    public DeviceAppInfoEvent setCpu(String cpu) {
        this.cpu = cpu;
        return this;
    }

    public String getMemory() {
        return memory;
    }

    public DeviceAppInfoEvent setMemory(String memory) {
        this.memory = memory;
        return this;
    }

    public String getWarnningFpsPage() {
        return warnningFpsPage;
    }

    public DeviceAppInfoEvent setWarnningFpsPage(String warnningFpsPage) {
        this.warnningFpsPage = warnningFpsPage;
        return this;
    }

    public String getWarningMemoryPage() {
        return warningMemoryPage;
    }

    public DeviceAppInfoEvent setWarningMemoryPage(String warningMemoryPage) {
        this.warningMemoryPage = warningMemoryPage;
        return this;
    }

    public String getWarningCpuPage() {
        return warningCpuPage;
    }

    public DeviceAppInfoEvent setWarningCpuPage(String warningCpuPage) {
        this.warningCpuPage = warningCpuPage;
        return this;
    }
}
