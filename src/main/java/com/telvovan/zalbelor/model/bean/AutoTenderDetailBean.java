/*
 * Holds one auto-tender setting in private fields behind getters and setters, all filled at once
 * by the constructor. Amounts and the tender date are kept as strings and month limits as ints, so
 * any parsing or range check happens in callers. The password travels in the same object as the
 * limits.
 */
package com.telvovan.zalbelor.model.bean;

public class AutoTenderDetailBean {

    /**
     * No no-argument constructor exists, so every instance is built with all eight values.
     */
    private boolean enabled;
    private String maxAmount;
    private String minAmount;
    private String tenderDate;
    private int timeLimitMonthMax;
    private int timeLimitMonthMin;
    private boolean useRedPacket;
    private String password;

    /**
     * Arguments follow field order: maxAmount before minAmount and timeLimitMonthMax before
     * timeLimitMonthMin, so swapped arguments still compile but store an inverted range.
     */
    public AutoTenderDetailBean(boolean enabled, String maxAmount, String minAmount, String tenderDate, int timeLimitMonthMax, int timeLimitMonthMin, boolean useRedPacket, String password) {
        this.enabled = enabled;
        this.maxAmount = maxAmount;
        this.minAmount = minAmount;
        this.tenderDate = tenderDate;
        this.timeLimitMonthMax = timeLimitMonthMax;
        this.timeLimitMonthMin = timeLimitMonthMin;
        this.useRedPacket = useRedPacket;
        this.password = password;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    public String getMaxAmount() {
        return maxAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setTenderDate(String tenderDate) {
        this.tenderDate = tenderDate;
    }

    public String getTenderDate() {
        return tenderDate;
    }

    public void setTimeLimitMonthMax(int timeLimitMonthMax) {
        this.timeLimitMonthMax = timeLimitMonthMax;
    }

    public int getTimeLimitMonthMax() {
        return timeLimitMonthMax;
    }

    public void setTimeLimitMonthMin(int timeLimitMonthMin) {
        this.timeLimitMonthMin = timeLimitMonthMin;
    }

    public int getTimeLimitMonthMin() {
        return timeLimitMonthMin;
    }

    public void setUseRedPacket(boolean useRedPacket) {
        this.useRedPacket = useRedPacket;
    }

    public boolean getUseRedPacket() {
        return useRedPacket;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
