/*
 * Keeps SDK-wide settings as public static, non-final fields, so any code can read or overwrite
 * them and every reader sees the last value written. Nothing in this class fills them. Strings
 * other than the verify flags and template codes start null, UICONFIG and the callback start null,
 * and every boolean starts false.
 */
package com.telvovan.login;

import com.telvovan.login.listener.ILoginCallback;

/**
 * Desc:SDK内共用的配置参数
 */
public class CommonInfo {
    //a.初始化配置
    public static String CHANNEL_CODE;
    public static String SOURCE;
    public static String INVITE_UID;
    public static boolean LOGIN_REG = false;

    // 产品参数
    public static String PRODUCT_CODE;
    public static String PLATFORM_SOURCE;
    //一键登录的产品配置
    public static String CMCC_APP_ID;
    public static String CMCC_APP_KEY;
    public static String CUCC_APP_KEY;
    public static String CUCC_PUBLIC_KEY;
    public static String CTCC_APP_ID;
    public static String CTCC_APP_SECRET;
    public static String PROTOCOL_URL_REGISTER;
    //b.其他参数
    //验证方式 1-极验，2-图形验证码[验证码+短信验证码]，any-其他
    public static String FLAG_REG_VERIFY = IConstants.FLAG_IMAGE_CODE;
    public static String FLAG_LOGIN_VERIFY = IConstants.FLAG_IMAGE_CODE;
    public static String FLAG_FORGET_PWD_VERIFY = IConstants.FLAG_IMAGE_CODE;
    //模板编码
    public static String MOULDE_CODE_REG = "";
    public static String MOULDE_CODE_LOGIN = "";
    public static String MOULDE_CODE_FORGET_PWD = "";
    //是否登录态
    public static boolean NEED_LOGIN = false;
    //c页面UI
    public static UIConfig UICONFIG = null;
    //其他
    public static boolean DEBUG_MODE = false;
    /**
     * No default value, so it stays null until something assigns a callback.
     */
    public static ILoginCallback USER_LOGIN_CALL_BACK;
    //一键登录
    public static boolean ONE_KEY_ENABLE = false;//是否开启一键登录
    public static boolean ONE_KEY_AVAILABLE = false;//一键登录是否可用
}
