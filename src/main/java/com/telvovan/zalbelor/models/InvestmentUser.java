/*
 * Read-only holder for one investor row. With private fields, no setters and no constructor
 * arguments, its values can only come from reflection-based parsing such as Gson. Otherwise they
 * keep their defaults of null and 0.
 */
package com.telvovan.zalbelor.models;

/**
 * One investor of a bid: phone (masked by the server), amount, time and annual earnings.
 */
public class InvestmentUser {
    private String phone;
    private double amount;
    private String time;
    private String annualEarnings;

    public String getPhone() {
        return phone;
    }

    public double getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getAnnualEarnings() {
        return annualEarnings;
    }
}
