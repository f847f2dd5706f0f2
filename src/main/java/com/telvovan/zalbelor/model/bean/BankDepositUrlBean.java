/*
 * Carries a target URL and its parameters, and builds the form body to post there.
 */
package com.telvovan.zalbelor.model.bean;

import java.net.URLEncoder;
import java.util.List;

public class BankDepositUrlBean {

    public String postUrl;
    public List<PostParamsBean> postParams;

    /**
     * 将参数拼接成 key=value&... 形式的表单数据
     */
    public byte[] formatPostParams() {
        StringBuffer stringBuffer = new StringBuffer();
        for (PostParamsBean itemBean :
                postParams) {
            stringBuffer.append(itemBean.key)
                    .append("=")
                    .append(URLEncoder.encode(itemBean.value))
                    .append("&");
        }
        // Drops the trailing ampersand, so postParams must hold at least one entry for there to be
        // a character to remove.
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        return stringBuffer.toString().getBytes();
    }

    public static class PostParamsBean {
        public String key;
        public String value;
    }
}
