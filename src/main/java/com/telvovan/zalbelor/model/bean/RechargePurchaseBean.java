/*
 * Request and response shapes for a recharge-and-buy call. Request bundles the product, the
 * amounts, an idempotency number and the chosen gifts. Response carries key/value post parameters
 * plus a target URL, and formatPostParams turns the parameters into a form-encoded body.
 */
package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;

/**
 * 充值并购买bean
 */

public class RechargePurchaseBean {

    public static class Gift implements Serializable {
        public String giftId;
        public String giftType;
    }

    public static class Request implements Serializable {
        public Request(String idempotentNo, String goodsId, String goodsType, double purchaseShare, double rechargeAmount,List<Gift>gift,String month) {
            this.idempotentNo = idempotentNo;
            this.goodsId = goodsId;
            this.goodsType = goodsType;
            this.purchaseShare = purchaseShare;
            this.rechargeAmount = rechargeAmount;
            // The gifts list reference is stored as passed, not copied, so later edits to the
            // caller's list show up here.
            this.gifts = gift;
            this.month = month;
        }

        public List<Gift>gifts;
        //产品Id
        public String goodsId;
        //产品类型
        public String goodsType;
        //购买份额
        public double purchaseShare;
        //充值金额
        public double rechargeAmount;
        //幂等号
        public String idempotentNo;
        //红包月份
        public String month;
    }

    public static class Response {

        public static class PostParamsBean {
            public String key;
            public String value;
        }

        public List<PostParamsBean> postParams;
        public String postUrl;

        /**
         * Joins key=value pairs with '&' and then strips the trailing '&'; for example {a,"1
         * 2"},{b,"x"} gives "a=1+2&b=x". Only values are URL-encoded, not keys. Both the encoding
         * and getBytes use the platform default charset.
         */
        public byte[] formatPostParams() {
            StringBuffer sb = new StringBuffer();
            for (PostParamsBean item : postParams) {
                sb.append(item.key).append("=").append(URLEncoder.encode(item.value)).append("&");
            }
            // Expects at least one parameter, because with an empty list deleteCharAt(-1) throws
            // StringIndexOutOfBoundsException.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString().getBytes();
        }

    }
}
