/*
 * Declares the Retrofit endpoints of the user-center service under kiki/ucenter; every call is a
 * POST whose request object becomes the JSON body, answered as an Observable of BaseUCResponse
 * with a typed payload. Most bodies are a model BaseReq that nests a Req under a service-specific
 * key, while getPublicKey and queryConfigByCodes send their Req directly. The constants below
 * supply defaults and allowed values for fields in those Req classes, such as appType and
 * civilSubjectType. The password-recovery calls checkAuth, checkIdCard and resetPwd each carry
 * mobile, mobileToken and productCode, and nothing here enforces the order they are called in.
 */
package com.telvovan.login.data.http;

import android.support.annotation.Keep;

import com.telvovan.login.CommonInfo;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.model.ChangeTokenBean;
import com.telvovan.login.data.model.CheckAuthBean;
import com.telvovan.login.data.model.CheckIdCardBean;
import com.telvovan.login.data.model.ConfigBean;
import com.telvovan.login.data.model.FastIsRegisterBean;
import com.telvovan.login.data.model.FastLoginBean;
import com.telvovan.login.data.model.FastRegisterBean;
import com.telvovan.login.data.model.IsRegisterBean;
import com.telvovan.login.data.model.ModifyPwdBean;
import com.telvovan.login.data.model.MsgLoginBean;
import com.telvovan.login.data.model.PublicKeyBean;
import com.telvovan.login.data.model.PwdLoginBean;
import com.telvovan.login.data.model.RegisterBean;
import com.telvovan.login.data.model.ResetPwdBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * @描述 登录中心服务 API, GateWay = ture（需要GateWay转发）, GateWay = false（不需要GateWay转发）
 */
@Keep
public interface ILoginUCServerApi {

    /**
     * Retrofit resolves relative paths against the base, so both URLs end in "/" for the
     * "kiki/..." paths to join correctly.
     */
    String baseURL = CommonInfo.DEBUG_MODE ? "http://gateway.dev.example/" : "https://gateway.prod.example/";

    /**
     * 常量
     */
    String APP_TYPE = "android";                                            //固定值——表示请求来源
    /**
     * Value for IsRegisterBean.Req.event when the check is for registration; the field is a plain
     * String, so any other text compiles too.
     */
    String EVENT_REG = "REG";                                               //固定值——在图形验证码接口表示注册
    /**
     * Login counterpart of EVENT_REG for the same event field.
     */
    String EVENT_LOGIN = "LOGIN";                                           //固定值——在图形验证码接口表示登陆
    /**
     * Default civilSubjectType in the register, fast register, fast login and SMS login requests,
     * so a caller that leaves the field alone sends 1.
     */
    int CIVIL_SYBJECT_TYPE_PERSON = 1;                                      //自然人
    /**
     * A caller must set civilSubjectType to 2 explicitly, since no request class uses it as a
     * default.
     */
    int CIVIL_SYBJECT_TYPE_COMPANY = 2;                                     //法人机构
    /**
     * None of the request classes uses 9 as a default; it has to be set by hand.
     */
    int CIVIL_SYBJECT_TYPE_OTHER = 9;                                       //其他
    /**
     * Operator codes for the operType field of the fast login, fast register and fast isRegister
     * requests, matching the 1/2/3 mapping in those fields' comments; they are not declared in
     * numeric order. An operType left unset stays at Java's default 0, which matches none of them.
     */
    int OPER_TYPE_CMCC = 3;                                                 //中国移动
    int OPER_TYPE_CTCC = 1;                                                 //中国电信
    int OPER_TYPE_CUCC = 2;                                                 //中国联通

    /**
     * @描述 获取公钥
     */
    @POST("kiki/ucenter/publicKeyHttp/getPublicKey")
    Observable<BaseUCResponse<String>> getPublicKey(@Body PublicKeyBean.Req req);


    /**
     * @描述 验证手机号和账号是否一致
     */
    @POST("kiki/ucenter/registerHttp/isRegister")
    Observable<BaseUCResponse<IsRegisterBean.Resp>> isRegister(@Body IsRegisterBean.BaseReq req);

    /**
     * @描述 注册
     */
    @POST("kiki/ucenter/registerHttp/register")
    Observable<BaseUCResponse<RegisterBean.Resp>> register(@Body RegisterBean.BaseReq req);

    /**
     * @描述 快捷注册短信接口注册用户
     */
    @POST("kiki/ucenter/fastHttp/register")
    Observable<BaseUCResponse<FastRegisterBean.Resp>> fastRegister(@Body FastRegisterBean.BaseReq req);

    /**
     * @描述 快速登录匹配是否注册接口
     */
    @POST("kiki/ucenter/fastHttp/isRegister")
    Observable<BaseUCResponse<Boolean>> fastIsRegister(@Body FastIsRegisterBean.BaseReq req);

    /**
     * @描述 快捷登录短信接口注册用户
     */
    @POST("kiki/ucenter/fastHttp/fastLogin")
    Observable<BaseUCResponse<FastLoginBean.Resp>> fastLogin(@Body FastLoginBean.BaseReq req);

    /**
     * @描述 找回密码的账号认证接口
     */
    @POST("kiki/ucenter/passwordHttp/auth")
    Observable<BaseUCResponse<Boolean>> checkAuth(@Body CheckAuthBean.BaseReq req);

    /**
     * @描述 找回密码的校验身份证号接口
     */
    @POST("kiki/ucenter/passwordHttp/check")
    Observable<BaseUCResponse<Boolean>> checkIdCard(@Body CheckIdCardBean.BaseReq req);

    /**
     * @描述 找回密码的重置密码接口
     */
    @POST("kiki/ucenter/passwordHttp/reset")
    Observable<BaseUCResponse<Boolean>> resetPwd(@Body ResetPwdBean.BaseReq req);

    /**
     * @描述 修改密码
     */
    @POST("kiki/ucenter/passwordHttp/modifyPwd")
    Observable<BaseUCResponse<Boolean>> modifyPwd(@Body ModifyPwdBean.BaseReq req);


    /**
     * @描述 参数配置
     */
    @POST("kiki/ucenter/busConfigHttp/queryConfigByCodes")
    Observable<BaseUCResponse<Map<String, String>>> queryConfigByCodes(@Body ConfigBean.Req req);

    /**
     * @描述 密码登陆
     */
    @POST("kiki/ucenter/loginHttp/pwdLogin")
    Observable<BaseUCResponse<PwdLoginBean.Resp>> pwdLogin(@Body PwdLoginBean.BaseReq req);

    /**
     * @描述 解密token信息 商城使用
     */
    @POST("kiki/ucenter/loginHttp/changeToken")
    Observable<BaseUCResponse<String>> changeToken(@Body ChangeTokenBean.BaseReq req);

    /**
     * @描述 提交短信验证码登录校验
     */
    @POST("kiki/ucenter/loginHttp/msgLogin")
    Observable<BaseUCResponse<MsgLoginBean.Resp>> msgLogin(@Body MsgLoginBean.BaseReq req);
}
