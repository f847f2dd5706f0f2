/*
 * Holds only a serializable list of coupon id strings.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 现金+加息券 list 结果集
 */

public class CombineRedPacketBean implements Serializable {
    public List<String> valueAddedCouponIds;
}
