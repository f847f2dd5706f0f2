/*
 * Gathers constants shared by the SDK: a log tag, the two verification-flag values (CommonInfo
 * takes FLAG_IMAGE_CODE as its default), a carrier enum and protocol page addresses.
 */
package com.telvovan.login;

public interface IConstants {

    String TAG = "WD_LOGIN_SDK";

    //图形验证码
    String FLAG_IMAGE_CODE = "2";
    //极验
    String FLAG_JIYAN = "1";


    /**
     * As a member of an interface the enum is implicitly public and static; UNKNOW is its fourth
     * value beside the three carriers.
     */
    enum OPERATOR {
        /* 中国移动 */
        CMCC,
        /* 中国联通 */
        CUCC,
        /* 中国电信 */
        CTCC,
        /* 未知*/
        UNKNOW
    }


    // 隐私政策
    String PROTOCOL_URL_PRIVACY = "https://mobile.login-sdk.example/api/v2/v3/h5/agreement/privacy/view";
    // 注册协议
    String PROTOCOL_URL_ACCOUNT = "https://mobile.login-sdk.example/api/v2/h5/agreements/yzt/upgrade";
    // 中国移动认证服务条款
    String PROTOCOL_URL_CMCC = "https://wap.cmpassport.com/resources/html/contract.html";
    // 中国联通认证服务条款
    String PROTOCOL_URL_CUCC = "http://ms.zzx9.cn/html/oauth/protocol2.html";
    // 中国电信认证服务条款
    String PROTOCOL_URL_CTCC = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
}
