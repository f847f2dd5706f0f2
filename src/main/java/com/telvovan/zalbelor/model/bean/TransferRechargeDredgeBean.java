/*
 * Carries the depository page address and its form fields, and encodes those fields into a POST
 * body.
 */
package com.telvovan.zalbelor.model.bean;

import java.net.URLEncoder;
import java.util.List;

/**
 * 开通转账充值：存管页面地址和要提交的表单参数
 */
public class TransferRechargeDredgeBean {

    private String postUrl;
    private List<BankDepositItemVo> bankDepositItemVo;

    public String getPostUrl() {
        return postUrl;
    }

    /**
     * 将参数拼接成 key=value&... 形式的表单数据
     */
    public byte[] formatBankDepositItemVo() {
        StringBuffer stringBuffer = new StringBuffer();
        for (BankDepositItemVo itemBean : bankDepositItemVo) {
            stringBuffer.append(itemBean.key)
                    .append("=")
                    .append(URLEncoder.encode(itemBean.value))
                    .append("&");
        }
        // Drops the trailing '&', which needs at least one item in the list. Items (a, "1") and
        // (b, "x y") give a=1&b=x+y, since only the values are URL-encoded.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString().getBytes();
    }

    public static class BankDepositItemVo {
        public String key;
        public String value;
    }
}
