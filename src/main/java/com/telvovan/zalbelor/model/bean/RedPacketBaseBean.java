/*
 * Serializable red packet record whose int status is compared against the STATUS_ constants below;
 * an optional member-level limit travels with it.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;

public class RedPacketBaseBean implements Serializable{

    /** 状态 0:未使用,-1:已过期,1:已使用 2：已合成 */
    public int status;
    /** 红包标识 */
    public String giftId;
    /** 红包名称 */
    public String giftName;
    /** 使用类型 */
    public String useType;
    /** 产品类型 */
    public String productType;
    /** 金额限制描述 */
    public String amountLimitDesc;
    /** 是否适用 */
    public boolean suitable;
    /** 最少月数 */
    public  int leastDuration;
    /** 剩余天数 */
    public  int expireDays;
    /** 金额满足  */
    public  double leastEarn;
    /** 过期时间 */
    public String expiredTime;
    /** 会员等级限制 */
    public MemberLevelLimit memberLevelLimitVO;

    /**
     * Must itself be Serializable, because the outer bean holds it in memberLevelLimitVO;
     * otherwise serializing a red packet with a non-null limit fails with
     * NotSerializableException.
     */
    public static class MemberLevelLimit implements Serializable {
        public int memberLevel;
        public int memberLevelLimit;
    }

    /* status */
    public static final int STATUS_OVERDUE = -1;// 过期
    /**
     * 0 is also the int default, so a freshly built bean reads as unused until status is set.
     */
    public static final int STATUS_UNUSED = 0;  // 未使用
    public static final int STATUS_USED = 1;    // 已使用
    public static final int STATUS_COMPOSITED = 2;    // 已合成

}
