/*
 * Bank card and identity record with raw, masked and location fields. It defines int codes for
 * card status, card state, branch lock, pay password and auth.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class MyBankCardInfoBean implements Serializable {
    public static final int STATUS_HAVE_CARD = 1;           //实名认证
    public static final int STATUS_NO_CARD = 2;             //实名认证
    public static final int STATUS_CHANGE = 3;              //实名认证
    public static final int HAVE_PAY_PSD = 1;               //存在支付密码
    public static final int USER_INFO_AUTH = 0;             //用户信息认证状态（3-未完善信息 0-未认证 1-认证通过 2-认证不通过 4-重新认证）

    public int id;
    public String userName;
    public String idNumber;
    public String account;
    public String bank;
    public String bankId;
    public String branch;
    public String city;
    public String cityId;
    public String province;
    public String provinceId;
    public int state;
    public int branchState;
    public int pay;
    /**
     * Boxed, so it can be null when absent; comparing a null Integer against one of these int
     * constants unboxes it and throws NullPointerException.
     */
    public Integer realStatus;
    public String info;
    public String userNameHidden;
    public String accountHidden;
    public String note;
    public String idNumberHidden;
    public Integer status; //当前状态（1-有卡  2-未绑卡 3-变更银行卡）
    public static final int BANK_CARD_DEFAULT = 1;//默认银行卡
    /**
     * Shares the value 2 with BANK_CARD_CHECKING, so the field being compared decides which
     * meaning applies.
     */
    public static final int STATE_UNBIND = 2;//已解绑
    public static final int BANK_CARD_CHECKING = 2;//待审核
    public static final int BANK_CARD_LOCK = 3;//锁定中
    public static final int BRANCH_STATE_LOCK = 1;//cause支行和定期宝有关联
}
