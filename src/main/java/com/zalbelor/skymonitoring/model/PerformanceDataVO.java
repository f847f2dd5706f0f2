/*
 * Packages performance samples for sending: a device-property object plus a list of
 * PerformanceDataBean entries, each holding cpu, fps and memory readings as strings with a
 * warning-page string for each. Each new bean stamps its own record time and device UUID in the
 * constructor, so a caller only sets the readings and warning pages, adds the bean to a list and
 * passes the list to setPerformanceData.
 */
package com.zalbelor.skymonitoring.model;

import com.zalbelor.corelib.utils.ToastUtil;
import com.zalbelor.skymonitoring.screen.DataFormatter;

import java.util.List;

public class PerformanceDataVO {


    /**
     * deviceProperty : {}
     * performanceData : [{"memory":"125MB","cpu":"2.0%","fps":"58","recordTime":"记录时间","deviceUUID":"device uuid"}]
     */

    private DevicePropertyBean deviceProperty;
    /**
     * Held by reference and null until set; samples appended to the caller's list after
     * setPerformanceData appear here too.
     */
    private List<PerformanceDataBean> performanceData;

    public DevicePropertyBean getDeviceProperty() {
        return deviceProperty;
    }

    public void setDeviceProperty(DevicePropertyBean deviceProperty) {
        this.deviceProperty = deviceProperty;
    }

    public List<PerformanceDataBean> getPerformanceData() {
        return performanceData;
    }

    public void setPerformanceData(List<PerformanceDataBean> performanceData) {
        this.performanceData = performanceData;
    }

    public static class PerformanceDataBean {
        /**
         * memory : 125MB
         * cpu : 2.0%
         * fps : 58
         * recordTime : 记录时间
         * deviceUUID : device uuid
         */

        private String cpu;
        private String fps;
        private String memory;
        private String recordTime;
        private String deviceUUID;

        private String warningCpuPage;
        private String warningMemoryPage;
        /**
         * Spelled warnningFpsPage in the field and accessors, unlike its two neighbours; callers
         * must match that spelling.
         */
        private String warnningFpsPage;

        /**
         * Record time uses the yyyy-MM-dd HH:mm:ss pattern at construction, so it marks when the
         * bean was made, not when the readings were taken, unless setRecordTime is called; the
         * device id is formatted by the one-argument DataFormatter.format.
         */
        public PerformanceDataBean() {
            this.recordTime = DataFormatter.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            this.deviceUUID = DataFormatter.format(ToastUtil.getDeviceId());
        }


        public String getWarnningFpsPage() {
            return warnningFpsPage;
        }

        public void setWarnningFpsPage(String warnningFpsPage) {
            this.warnningFpsPage = warnningFpsPage;
        }

        public String getWarningMemoryPage() {
            return warningMemoryPage;
        }

        public void setWarningMemoryPage(String warningMemoryPage) {
            this.warningMemoryPage = warningMemoryPage;
        }

        public String getWarningCpuPage() {
            return warningCpuPage;
        }

        public void setWarningCpuPage(String warningCpuPage) {
            this.warningCpuPage = warningCpuPage;
        }

        public String getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(String recordTime) {
            this.recordTime = recordTime;
        }

        public String getDeviceUUID() {
            return deviceUUID;
        }

        public void setDeviceUUID(String deviceUUID) {
            this.deviceUUID = deviceUUID;
        }

        public String getCpu() {
            return cpu;
        }

        public void setCpu(String cpu) {
            this.cpu = cpu;
        }

        public String getFps() {
            return fps;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public String getMemory() {
            return memory;
        }

        public void setMemory(String memory) {
            this.memory = memory;
        }
    }
}
