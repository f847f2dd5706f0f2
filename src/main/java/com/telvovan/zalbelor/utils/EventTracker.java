/*
 * Sends analytics events through the GrowingIO SDK. Events with properties build JSON text by
 * string concatenation, parse it into a JSONObject and track it under a fixed event name. Before
 * that, product type, duration and rate are turned into coded labels by mapTypeCode,
 * formatDuration and formatRate, and a day count is turned into a bucket name by getDayBucket.
 * Exceptions from parsing or tracking are swallowed, so a malformed payload drops the event
 * silently.
 */
package com.telvovan.zalbelor.utils;

import com.growingio.android.sdk.collection.GrowingIO;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 事件分析
 */

public class EventTracker {
    public static void trackAlpha(){
        GrowingIO.getInstance().track("Event_Alpha");
    }

    public static void trackBeta(){
        GrowingIO.getInstance().track("Event_Beta");
    }

    public static void trackMilestone(String productType, int perpay_day_f_qulitity, String profit, int count) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        //  产品类型
        stringBuffer.append("\"Mercury_var\":" + "\"" + mapTypeCode(productType) + "\"");
        stringBuffer.append(",");
        // 产品期限
        stringBuffer.append("\"Venus_var\":" + "\"" + formatDuration(perpay_day_f_qulitity) + "\"");
        stringBuffer.append(",");
        // 预期收益
        stringBuffer.append("\"Mars_var\":" + "\"" + formatRate(profit) + "\"");
        stringBuffer.append(",");
        stringBuffer.append("\"Gamma-Alpha_var\":" + "\"" + (count) + "\"");
        stringBuffer.append("}");
        try {
            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
            GrowingIO.getInstance().track("milestone_Gamma", jsonObject);
        } catch (Exception e){

        }
    }

    public static void trackCombo(int sinceLastInvestment) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("\"Combo_check_var\":" + "\"" + getDayBucket(sinceLastInvestment) + "\"");
        stringBuffer.append("}");

        try {
            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
            GrowingIO.getInstance().track("Combo", jsonObject);
        } catch (Exception e){

        }
    }

    public static void trackGammaEvent(String productType, int perpay_day_f_qulitity, String profit) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        //  产品类型
        stringBuffer.append("\"Mercury_var\":" + "\"" + mapTypeCode(productType) + "\"");
        stringBuffer.append(",");
        // 产品期限
        stringBuffer.append("\"Venus_var\":" + "\"" + formatDuration(perpay_day_f_qulitity) + "\"");
        stringBuffer.append(",");
        // 预期收益
        stringBuffer.append("\"Mars_var\":" + "\"" + formatRate(profit) + "\"");
        stringBuffer.append("}");
        try {
            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
            GrowingIO.getInstance().track("Event_Gamma", jsonObject);
        } catch (Exception e){

        }
    }

    public static void trackDeltaEvent(String productType, String profit) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        //  产品类型
        stringBuffer.append("\"Mercury_var\":" + "\"" + productType + "\"");
        stringBuffer.append(",");
        // 预期收益
        stringBuffer.append("\"Mars_var\":" + "\"" + profit + "\"");
        stringBuffer.append("}");
        try {
            JSONObject jsonObject = new JSONObject(stringBuffer.toString());
            GrowingIO.getInstance().track("Event_Delta", jsonObject);
        } catch (Exception e){

        }
    }

    public static void trackOmega(){
        GrowingIO.getInstance().track("Event_omega");
    }


    private static String mapTypeCode(String businessType) {
        String typeCode = "BIDDING";
        String typeName = "solo";
        try {
            typeCode = businessType;
        } catch (Exception e) {

        }

        // Known codes map to fixed labels, and every other code falls back to "solo", the same
        // label as BIDDING.
        switch (typeCode) {
            case "TRANSFER":
                typeName = "recycle";
                break;

            case "PACKAGE":
                typeName = "chorus";
                break;

            case "BIDDING":
                typeName = "solo";
                break;

            case "XPLAN":
                typeName = "magician";
                break;

            default:
                typeName = "solo";
        }

        return typeName;

    }



    /**
     * 换成返回月份
     *
     * @param days
     * @return
     */
    private static String formatDuration(int days) {
        // Integer division by 30 drops the leftover days: 95 days gives 3 months and "m3".
        int months = days / 30;
        if (months > 0){
            return "m" + months;
        }
        return "d" + months;
    }

    private static String formatRate(String min) {
        // The input is a percentage. Dividing by 100 and formatting with up to five decimals turns
        // "8.5" into "0.085" and "12" into "0.12", with trailing zeros dropped; the decimal
        // separator follows the default locale.
        double minRate = Double.parseDouble(min);

        //最多保留五位小数
        DecimalFormat decimalFormat = new DecimalFormat("#.#####");
        minRate = minRate / 100.0;

        String val = decimalFormat.format(minRate);

        return val;
    }

    /**
     * 上次投资至今天
     */
    private static String getDayBucket(int days) {
        String bucket = "";
        // The ranges are half-open: 0–2 is closet, 3–6 vacation, 7–14 journey, 15–29 miss, 30–59
        // desire, and 60 and above surprise; negative counts fall into closet. Example: 10 days
        // gives "journey".
        if (days < 3) {
            bucket = "closet";
        } else if (days < 7) {
            bucket = "vacation";
        } else if (days < 15) {
            bucket = "journey";
        } else if (days < 30) {
            bucket = "miss";
        } else if (days < 60) {
            bucket = "desire";
        } else {
            bucket = "surprise";
        }

        return bucket;
    }

}
