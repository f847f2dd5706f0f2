/*
 * Groups the auto-tender request and response shapes: ResponseBody holds the current settings and
 * queue rank, ConfigRequestBody sends new limits with a password, and SwitchRequestBody only sends
 * the on/off state.
 */
package com.telvovan.zalbelor.model.bean;

public class AutoTenderBean {

    public static class ResponseBody {
        public boolean enabled;
        public int totalRankPerson;
        public int currentRank;
        public int validRankPersons;
        public int validRank;
        public int timeLimitMonthMax;
        public int timeLimitMonthMin;
        public double minAmount;
        public double maxAmount;
        public double interestRateLimitMax;
        public double interestRateLimitMin;
        public boolean useRedPacket;
        public int minLimitAmount;
    }

    public static class ConfigRequestBody {
        /**
         * Starts as true and no constructor argument sets it, so every config request carries open
         * = true unless the field is changed afterwards.
         */
        public boolean open = true;
        public boolean isUseRedPacket;
        public int timeLimitMonthMax;
        public int timeLimitMonthMin;
        public double minAmount;
        public double maxAmount;
        public String password;

        public ConfigRequestBody(boolean isUseRedPacket, int timeLimitMonthMax, int timeLimitMonthMin, double minAmount, double maxAmount, String password) {
            this.isUseRedPacket = isUseRedPacket;
            this.timeLimitMonthMax = timeLimitMonthMax;
            this.timeLimitMonthMin = timeLimitMonthMin;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
            this.password = password;
        }
    }

    public static class SwitchRequestBody {
        public boolean open;
        public String password;

        /**
         * The first parameter, whatever its name, becomes open, the on/off state that is sent.
         */
        public SwitchRequestBody(boolean isUseRedPacket, String password) {
            this.open = isUseRedPacket;
            this.password = password;
        }
    }
}
