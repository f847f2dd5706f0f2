/*
 * Declares the Retrofit endpoints of the SMS and captcha verification service, each returning an
 * RxJava 1 Observable that makes the request only when subscribed. One route to sending an SMS
 * code uses initCaptcha, validateCaptcha with the three geetest_ fields, and sendMsgByJiYanVerify
 * with a challenge; the other fetches an image with getImageCode for a uuid and sends it back with
 * sendMsgByImageVerify. verifyMsg then checks the code the user typed, and the uuid values all
 * come from the caller. @Streaming leaves the image body unbuffered, so its subscriber must read
 * and close it; @Keep stops code shrinking from stripping the interface that Retrofit reads by
 * reflection.
 */
package com.telvovan.login.data.http;

import android.support.annotation.Keep;

import com.telvovan.login.CommonInfo;
import com.telvovan.login.data.model.BaseMWResponse;
import com.telvovan.login.data.model.InitCaptchaBean;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * @描述 短信验证码校验服务 API, GateWay = ture（需要GateWay转发）, GateWay = false（不需要GateWay转发）
 */
@Keep
public interface ILoginMWServerApi {

    /**
     * Chosen once, when the interface is initialised, from CommonInfo.DEBUG_MODE: debug builds use
     * plain http to the dev host, others https to the prod host. Retrofit resolves relative paths
     * such as validate/initCaptcha against this value.
     */
    String baseURL = CommonInfo.DEBUG_MODE ? "http://vcs.dev.example/" : "https://vcs.prod.example/ ";


    /**
     * @描述 初始化极验验证码 GateWay = ture
     */
    @GET("validate/initCaptcha")
    Observable<BaseMWResponse<InitCaptchaBean>> initCaptcha();

    /**
     * @描述 校验通过接口
     * @参数 challenge
     * @参数 validate
     * @参数 seccode
     */
    @FormUrlEncoded
    @POST("validate/validateCaptcha")
    Observable<BaseMWResponse> validateCaptcha(@Field("geetest_challenge") String challenge,
                                               @Field("geetest_validate") String validate,
                                               @Field("geetest_seccode") String seccode,
                                               @Field("uuid") String uuid);


    /**
     * @描述 获取图形验证码图片（GateWay = false）
     */
    @Streaming
    @GET("ivc/imageCode")
    Observable<ResponseBody> getImageCode(@Query("uuid") String uuid);

    /**
     * @描述 注册登录发送短信的接口（图形验证码）
     * @参数 mouldeCode   [注册登录=1-注册 2-登录]
     * @参数 uuid         [uuid]
     * @参数 imageCode    [图形验证码]
     */
    @FormUrlEncoded
    @POST("message/sendMsgByImageVerify")
    Observable<BaseMWResponse> sendMsgByImageVerify(@Field("phoneNumber") String phoneNumber,
                                                    @Field("mouldeCode") String mouldeCode,
                                                    @Field("uuid") String uuid,
                                                    @Field("imageCode") String imageCode);


    /**
     * @描述 注册登录发送短信的接口（极验验证）
     * @参数 mouldeCode   [注册登录=1-注册 2-登录]
     * @参数 challenge    [极验验证Token]
     */
    @FormUrlEncoded
    @POST("message/sendMsgByJiYanVerify")
    Observable<BaseMWResponse> sendMsgByJiYanVerify(@Field("phoneNumber") String phoneNumber,
                                                    @Field("mouldeCode") String mouldeCode,
                                                    @Field("challenge") String challenge);



    /**
     * @描述 校验短信验证码
     * @参数 phoneNumber    [手机号]
     * @参数 verifyCode     [验证码]
     */
    @FormUrlEncoded
    @POST("message/verifyMsg")
    Observable<BaseMWResponse> verifyMsg(@Field("phoneNumber") String phoneNumber,
                                         @Field("uuid") String uuid,
                                         @Field("verifyCode") String verifyCode);

}
