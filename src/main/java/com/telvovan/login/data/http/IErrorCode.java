/*
 * Defines the numeric result codes that the two backend services report, as int constants in two
 * nested groups: UC for the user-center service and MW for the SMS and captcha verification
 * service. The groups are only namespaces; nothing here maps a code to a message or an action, so
 * callers compare a response's code against these constants themselves. One name can appear in
 * both groups with different values, as SYSTEM_ERROR does (UC 10000, MW 2003), so a reference
 * needs its group prefix to mean the right code.
 */
package com.telvovan.login.data.http;

/**
 * Fields declared in an interface are implicitly public static final, and the nested UC and MW
 * interfaces are implicitly public static, so code reads them as IErrorCode.UC.NEED_VERIFY without
 * an instance; the values are compile-time constants inlined into callers, so changing one needs
 * those callers rebuilt.
 */
public interface IErrorCode {

    /**
     * 用户中心相关错误码
     */
    interface UC{
        /**
         * 未知错误
         */
        int OTHER_ERROR = 90000;

        /**
         * 用户已注册
         */
        int MOBILE_REGISTERED = 90001;

        /**
         * 密码解密失败
         */
        int PWD_DECRYPT_ERROR = 90002;

        /**
         * 短信验证码错误
         */
        int VERIFY_CODE_FAIL = 90003;

        /**
         * 验证码输入错误超过3次
         */
        int QUERY_TIMES_OUT = 90004;

        /**
         * 验证码输入错误超过3次
         */
        int QUERY_TIMES_OUT2 = 90005;

        /**
         * 账户异常
         */
        int ACCOUNT_ERROR = 90006;

        /**
         * 需要验证，请完成图片验证码
         */
        int NEED_VERIFY = 90007;

        /**
         * 验证码输入错误超过3次
         */
        int JIYAN_FAIL = 90008;

        /**
         * 图片验证码错误
         */
        int IMAGE_CODE_FAIL = 90009;

        /**
         * 验证超过3次，请稍后再试
         */
        int VERIFY_TIMES_OUT = 90010;

        /**
         * 公钥过期，请重新获取
         */
        int PUBLIC_KEY_EXPIRED = 90011;

        /**
         * 暂未注册，点击注册
         */
        int UN_REGISTER = 90012;

        /**
         * 无法操作！账户未注册
         */
        int NO_ACCOUNT = 90013;
        /**
         * 用户不存在
         */
        int NO_USER = 90014;
        /**
         * 会话已过期,请重新登陆
         */
        int LOGIN_EXPIRED = 90015;

        /**
         * 请您先登录
         */
        int UN_LOGIN = 90016;

        /**
         * 手机号码格式错误
         */
        int MOBILE_FIALED = 90017;

        /**
         * 系统错误
         */
        int SYSTEM_ERROR = 10000;

        /**
         * 业务异常
         */
        int BUSINESS_ERROR = 10001;

        /**
         * 通用异常
         */
        int COMMON_ERROR = 10002;

    }


    /**
     * 短信验证码校验中心错误码
     */
    interface MW{
        /**
         * 需要验证，请完成图片验证码
         */
        int NEED_VERIFY_IMAGE = 30000;

        /**
         * 图片验证码校验失败
         */
        int IMAGE_CODE_VERIFY_FAIL = 30001;

        /**
         * 系统错误，请重试
         */
        int SYSTEM_ERROR = 2003;

        /**
         * 验证码发送次数超限（该手机号最多接收2封短信）
         */
        int SEND_SMS_CODE_TIMES_OUT = 3001;

        /**
         * 验证码发送失败，请稍后重试
         */
        int SEND_SMS_CODE_ERROR = 3003;

        /**
         * 短信验证码验证失败
         */
        int SMS_CODE_VERIFY_FAIL = 3004;

        /**
         * 极验验证码验证失败
         */
        int NEED_VERIFY_JIYAN = 40001;

    }

}
