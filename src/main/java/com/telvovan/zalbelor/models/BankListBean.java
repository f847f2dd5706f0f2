/*
 * Describes one bank as an id, a name and an icon resource id. It also offers a static lookup from
 * a full bank name to its icon resource. The lookup reads a shared static map that the class's
 * static initializer fills once, when the class loads.
 */
package com.telvovan.zalbelor.models;

import com.telvovan.zalbelor.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BankListBean implements Serializable {

    private String bankId;
    private String bankName;
    private int bankIconResId;

    public BankListBean(String id, String name, int iconRes) {
        bankId = id;
        bankName = name;
        bankIconResId = iconRes;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getBankIconResId() {
        return bankIconResId;
    }

    public void setBankIconResId(int bankIconResId) {
        this.bankIconResId = bankIconResId;
    }

    /**
     * A null name returns 0. Otherwise the name must match a key exactly: "工商银行" returns
     * R.mipmap.bank_icon_gongshang, while "工商" has no entry and returns 0. So 0 is the result for
     * every name that isn't mapped.
     */
    public static int getBankIcon(String bankName) {
        if (bankName == null) {
            return 0;
        } else {
            try {
                mBankIconMap.get(bankName);
                // For an unmapped name get returns null, and unboxing it to int throws
                // NullPointerException; the catch turns that into 0.
                return mBankIconMap.get(bankName);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    /**
     * Public and mutable, so entries added elsewhere also become visible to getBankIcon. It is
     * filled in the static block below, which runs once per class load.
     */
    public static Map<String, Integer> mBankIconMap = new HashMap<>();

    static {
        mBankIconMap.put("工商银行", R.mipmap.bank_icon_gongshang);
        mBankIconMap.put("广发银行", R.mipmap.bank_icon_guangfa);
        mBankIconMap.put("农业银行", R.mipmap.bank_icon_nongye);
        mBankIconMap.put("中国银行", R.mipmap.bank_icon_zhongguo);
        mBankIconMap.put("建设银行", R.mipmap.bank_icon_jianshe);
        mBankIconMap.put("光大银行", R.mipmap.bank_icon_guangda);
        mBankIconMap.put("兴业银行", R.mipmap.bank_icon_xingye);
        mBankIconMap.put("中信银行", R.mipmap.bank_icon_zhongxin);
        mBankIconMap.put("招商银行", R.mipmap.bank_icon_zhaoshang);
        mBankIconMap.put("民生银行", R.mipmap.bank_icon_minsheng);
        mBankIconMap.put("交通银行", R.mipmap.bank_icon_jiaotong);
        mBankIconMap.put("华夏银行", R.mipmap.bank_icon_huaxia);
        mBankIconMap.put("中国邮储银行", R.mipmap.bank_icon_youzheng);
        mBankIconMap.put("浦东发展银行", R.mipmap.bank_icon_pufa);
        mBankIconMap.put("平安银行", R.mipmap.bank_icon_pingan);
    }

}
