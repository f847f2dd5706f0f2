/*
 * Holds an app-start report as two parts: a device-property object and a nested StartAppDataBean
 * with the start time, duration and device UUID, all filled through plain setters. The nesting
 * follows the JSON sample in the class comment, where startAppData is a single object rather than
 * a list. Nothing is computed or defaulted, so every field stays null until its setter is called.
 */
package com.zalbelor.skymonitoring.model;

public class AppStartDataVO {


    /**
     * deviceProperty : {}
     * startAppData : {"startTime":"start time","duriationTime":"app duriation time","deviceUUID":"device UUID"}
     */

    private DevicePropertyBean deviceProperty;
    private StartAppDataBean startAppData;

    public DevicePropertyBean getDeviceProperty() {
        return deviceProperty;
    }

    public void setDeviceProperty(DevicePropertyBean deviceProperty) {
        this.deviceProperty = deviceProperty;
    }

    public StartAppDataBean getStartAppData() {
        return startAppData;
    }

    public void setStartAppData(StartAppDataBean startAppData) {
        this.startAppData = startAppData;
    }

    /**
     * All three values are kept as strings, so any time or duration must be formatted by the
     * caller before it is set.
     */
    public static class StartAppDataBean {
        /**
         * startTime : start time
         * duriationTime : app duriation time
         * deviceUUID : device UUID
         */

        private String startTime;
        private String duriationTime;
        private String deviceUUID;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getDuriationTime() {
            return duriationTime;
        }

        public void setDuriationTime(String duriationTime) {
            this.duriationTime = duriationTime;
        }

        public String getDeviceUUID() {
            return deviceUUID;
        }

        public void setDeviceUUID(String deviceUUID) {
            this.deviceUUID = deviceUUID;
        }
    }
}
