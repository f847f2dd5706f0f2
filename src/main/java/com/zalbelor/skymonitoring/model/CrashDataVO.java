/*
 * Packages a crash report as a device-property object plus a CrashDataBean whose constructor
 * pre-fills the device UUID, three time strings and the device model. The caller then sets bundle
 * name and version and the error details (description, queue, thread) through setters before the
 * outer object is filled and sent on. Time and UUID formatting goes through DataFormatter, and the
 * device model is read from Build.MODEL, so creating a bean needs the Android runtime.
 */
package com.zalbelor.skymonitoring.model;

import android.os.Build;

import com.zalbelor.corelib.utils.ToastUtil;
import com.zalbelor.skymonitoring.screen.DataFormatter;

public class CrashDataVO {


    /**
     * deviceProperty : {}
     * crashData : {"crashDescription":"crash message","bundleName":"bundle name","bundleVersion":"bundle version","useTime":"使用总时长","deviceType":"device model","crashThread":"crash stack","deviceUuid" : "device uuid" ,"crashQueue":""}
     */

    private DevicePropertyBean deviceProperty;
    private CrashDataBean crashData;

    public DevicePropertyBean getDeviceProperty() {
        return deviceProperty;
    }

    public void setDeviceProperty(DevicePropertyBean deviceProperty) {
        this.deviceProperty = deviceProperty;
    }

    public CrashDataBean getCrashData() {
        return crashData;
    }

    public void setCrashData(CrashDataBean crashData) {
        this.crashData = crashData;
    }

    public static class CrashDataBean {
        /**
         * crashDescription : crash message
         * bundleName : bundle name
         * bundleVersion : bundle version
         * useTime : 使用总时长
         * deviceType : device model
         * crashThread : crash stack
         * deviceUuid : device uuid
         * crashQueue :
         */

        // nomal data
        private String deviceUuid;
        private String crashTime;
        private String reportTime;
        private String bundleName;
        private String bundleVersion;
        private String useTime;
        private String deviceType;

        // error info
        private String crashDescription;
        private String crashQueue;
        private String crashThread;

        /**
         * Each time field is set from its own System.currentTimeMillis() call with the pattern
         * yyyy-MM-dd HH:mm:ss, so the three strings usually match but can differ by a second if
         * the clock ticks over between calls, e.g. 12:00:00 and 12:00:01. Any setter called
         * afterwards replaces these defaults.
         */
        public CrashDataBean() {
            // The device id is passed through the single-argument DataFormatter.format before
            // being stored.
            this.deviceUuid = DataFormatter.format(ToastUtil.getDeviceId());
            this.crashTime = DataFormatter.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            this.reportTime = DataFormatter.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            this.useTime = DataFormatter.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            // Build.MODEL is the device model string reported by Android.
            this.deviceType = Build.MODEL;
        }

        public String getCrashQueue() {
            return crashQueue;
        }

        public void setCrashQueue(String crashQueue) {
            this.crashQueue = crashQueue;
        }

        public String getDeviceUuid() {
            return deviceUuid;
        }

        public void setDeviceUuid(String deviceUuid) {
            this.deviceUuid = deviceUuid;
        }

        public String getCrashTime() {
            return crashTime;
        }

        public void setCrashTime(String crashTime) {
            this.crashTime = crashTime;
        }

        public String getReportTime() {
            return reportTime;
        }

        public void setReportTime(String reportTime) {
            this.reportTime = reportTime;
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

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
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

}
