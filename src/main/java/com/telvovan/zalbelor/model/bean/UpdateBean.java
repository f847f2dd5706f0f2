/*
 * Wraps the version check response: the upgrade flag, version code, upgrade notes and two download
 * URLs.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 版本检查
 */
public class UpdateBean {

    /**
     * upgradeFlag：0 不需要升级，1 有新版本，2 强制升级
     */
    public static class Response {
        /**
         * Kept as a String, so the flag values are compared as text, not as numbers.
         */
        private String upgradeFlag;
        private String versionCode;
        private String upgradeContent;
        public String downloadUrl;
        public String defaultDownloadUrl;

        public String getUpgradeFlag() {
            return upgradeFlag;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getUpgradeContent() {
            return upgradeContent;
        }
    }
}
