/*
 * Carries an order id and a pay type, together with two phone payment payloads: a LianLianPayBean
 * named for the SDK path, and PhoneInfo4NotSDK with a bind flag and channel codes.
 */
package com.telvovan.zalbelor.models;

import java.io.Serializable;

public class BankGatewayBean implements Serializable {


    public String orderId;
    public LianLianPayBean phoneInfo4SDK;
    public String payType;
    public PhoneInfo4NotSDK phoneInfo4NotSDK;

    public static class PhoneInfo4NotSDK implements Serializable {
        public boolean isNeedBind;
        public String channelCode;
        public String instCode;
        public String orderId;
    }

}
