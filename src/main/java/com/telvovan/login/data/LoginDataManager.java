/*
 * Holds the single data-access object of the login library: init creates it once, configures the
 * HTTP helper it inherits from BaseModel with the architecture interceptors, and getInstance hands
 * it out. Each request method gets a generated API interface for the MW or UC server from that
 * helper and returns an Observable that does its work on the io scheduler and delivers on the
 * Android main thread. Most UC calls wrap the caller's Req in the matching BaseReq before sending.
 * As a side effect, queryConfigByCodes writes the settings it receives into CommonInfo statics,
 * using keys built from the product code.
 */
package com.telvovan.login.data;

import android.content.Context;
import android.text.TextUtils;

import com.telvovan.base.architecture.data.BaseModel;
import com.telvovan.base.architecture.data.IHttpHelper;
import com.telvovan.base.architecture.utils.ArchitectureUtils;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.data.http.ILoginMWServerApi;
import com.telvovan.login.data.http.ILoginUCServerApi;
import com.telvovan.login.data.model.BaseMWResponse;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.model.ChangeTokenBean;
import com.telvovan.login.data.model.CheckAuthBean;
import com.telvovan.login.data.model.CheckIdCardBean;
import com.telvovan.login.data.model.ConfigBean;
import com.telvovan.login.data.model.FastIsRegisterBean;
import com.telvovan.login.data.model.FastLoginBean;
import com.telvovan.login.data.model.FastRegisterBean;
import com.telvovan.login.data.model.InitCaptchaBean;
import com.telvovan.login.data.model.IsRegisterBean;
import com.telvovan.login.data.model.ModifyPwdBean;
import com.telvovan.login.data.model.MsgLoginBean;
import com.telvovan.login.data.model.PublicKeyBean;
import com.telvovan.login.data.model.PwdLoginBean;
import com.telvovan.login.data.model.RegisterBean;
import com.telvovan.login.data.model.ResetPwdBean;
import com.telvovan.login.utils.LEmptyUtil;

import java.util.Map;

import okhttp3.ResponseBody;

import rx.Observable;

public class LoginDataManager extends BaseModel {

    //单例
    private static volatile LoginDataManager INSTANCE;

    /**
     * 初始化，之后其它地方就可以直接getInstance获得实例
     */
    public static void init(Context context) {
        // Double-checked locking: the volatile field and the second check inside the lock mean
        // that concurrent callers create only one instance, and later calls are ignored whatever
        // context they pass.
        if (INSTANCE == null) {
            synchronized (LoginDataManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginDataManager(context);
                }
            }
        }
    }

    /**
     * Private, so init is the only way to get an instance.
     */
    private LoginDataManager(Context context) {
        super(context);
        //使用脚手架提供的拦截器配置网络请求
        IHttpHelper.HttpConfig httpConfig = new IHttpHelper.HttpConfig()
                .setInterceptors(ArchitectureUtils.getInterceptors());
        // mHttpHelper comes from BaseModel; this first config sets the interceptors but no
        // baseUrl, and initBaseUrl supplies that later.
        mHttpHelper.initConfig(httpConfig);
    }

    /**
     * Points every API at baseUrl (the host setting of InitParams) in place of the fixed baseURL of
     * each interface; a null or empty one keeps the fixed ones.
     */
    public void initBaseUrl(String baseUrl) {
        // Builds a fresh config with the interceptors again, because the constructor's config was
        // a local variable and was not kept.
        IHttpHelper.HttpConfig httpConfig = new IHttpHelper.HttpConfig()
                .setInterceptors(ArchitectureUtils.getInterceptors());
        httpConfig.baseUrl = baseUrl == null ? "" : baseUrl;
        // A null baseUrl has already become "", so isEmpty cannot throw; checkBaseUrl is then true
        // for null or "" and false for any non-empty URL.
        httpConfig.checkBaseUrl = httpConfig.baseUrl.isEmpty();
        mHttpHelper.initConfig(httpConfig);
    }

    /**
     * 获取instance实例，
     * 在LoginDataManager.getInstance().(具体调用的方法）
     */
    public static LoginDataManager getInstance() {
        // Returns null until init has run, so no caller may reach this before WDLoginSDK.init.
        return INSTANCE;
    }

    /**
     * 发送图形验证
     */
    public Observable<BaseMWResponse> sendMsgByImageVerify(String mobile, String templateCode, String imgCode, String imgId) {
        // subscribeOn runs the subscription work on the io scheduler and observeOn delivers onNext
        // and onError on the Android main thread, so subscribers may touch views; every request
        // method below uses the same pair.
        return mHttpHelper.getApi(ILoginMWServerApi.class)
                .sendMsgByImageVerify(mobile, templateCode, imgCode, imgId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 极验码验证
     */
    public Observable<BaseMWResponse> sendMsgByJiYanVerify(String mobile, String NVCVal, String imgId) {
        return mHttpHelper.getApi(ILoginMWServerApi.class)
                .sendMsgByJiYanVerify(mobile, NVCVal, imgId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取图形验证
     */
    public Observable<ResponseBody> getImageCode(String id) {
        // Returns the raw ResponseBody rather than a parsed wrapper, so the caller reads the body
        // itself.
        return mHttpHelper.getApi(ILoginMWServerApi.class)
                .getImageCode(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    //验证短信验证码
    public Observable<BaseMWResponse> verifyMsg(String mobile, String templateCode, String vcode) {
        return mHttpHelper.getApi(ILoginMWServerApi.class)
                .verifyMsg(mobile, templateCode, vcode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    //初始化极验证接口
    public Observable<BaseMWResponse<InitCaptchaBean>> initCaptcha() {
        return mHttpHelper.getApi(ILoginMWServerApi.class)
                .initCaptcha()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    //二次校验极验证接口
    public Observable<BaseMWResponse> validateCaptcha(String challenge, String gtServerStatus, String userId, String validate) {
        return mHttpHelper.getApi(ILoginMWServerApi.class)
                .validateCaptcha(challenge, gtServerStatus, userId, validate)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<IsRegisterBean.Resp>> isRegister(IsRegisterBean.Req req) {
        // The caller's Req is wrapped in IsRegisterBean.BaseReq before sending; the other UC
        // methods below wrap theirs the same way, except getPublicKey.
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .isRegister(new IsRegisterBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<String>> getPublicKey(PublicKeyBean.Req req) {
        // Unlike the other UC calls, the Req goes out as is, with no BaseReq wrapper, and the data
        // field is a plain String.
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .getPublicKey(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<RegisterBean.Resp>> register(RegisterBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .register(new RegisterBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<PwdLoginBean.Resp>> pwdLogin(PwdLoginBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .pwdLogin(new PwdLoginBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<MsgLoginBean.Resp>> msgLogin(MsgLoginBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .msgLogin(new MsgLoginBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * The data field is a plain String here, not a response bean as in the login calls.
     */
    public Observable<BaseUCResponse<String>> changeToken(ChangeTokenBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .changeToken(new ChangeTokenBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * checkAuth, checkIdCard, resetPwd, modifyPwd and fastIsRegister all carry only a Boolean in
     * the data field, so callers must also check the wrapper for a failure code.
     */
    public Observable<BaseUCResponse<Boolean>> checkAuth(CheckAuthBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .checkAuth(new CheckAuthBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<Boolean>> checkIdCard(CheckIdCardBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .checkIdCard(new CheckIdCardBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<Boolean>> resetPwd(ResetPwdBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .resetPwd(new ResetPwdBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<Boolean>> modifyPwd(ModifyPwdBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .modifyPwd(new ModifyPwdBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<Boolean>> fastIsRegister(FastIsRegisterBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .fastIsRegister(new FastIsRegisterBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<FastRegisterBean.Resp>> fastRegister(FastRegisterBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .fastRegister(new FastRegisterBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public Observable<BaseUCResponse<FastLoginBean.Resp>> fastLogin(FastLoginBean.Req req) {
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .fastLogin(new FastLoginBean.BaseReq(req))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Asks the UC server for six settings in one request. PRODUCT_CODE is read at call time, so
     * initLoginConfig must have set it first; with PRODUCT_CODE "abc" the first key is
     * "REG_abc_hit_valida_type", and an empty code gives "REG__hit_valida_type".
     */
    public Observable<BaseUCResponse<Map<String, String>>> queryConfigByCodes() {
        ConfigBean.Req req = new ConfigBean.Req();
        //注册需要验证码
        String FLAG_REG_VERIFY = "REG_" + CommonInfo.PRODUCT_CODE + "_hit_valida_type";
        //登录需要验证码
        String FLAG_LOGIN_VERIFY = "LOGIN_" + CommonInfo.PRODUCT_CODE + "_hit_valida_type";
        //忘记密码需要验证码
        String FLAG_FORGET_PWD_VERIFY = "FORGET_PWD_" + CommonInfo.PRODUCT_CODE + "_hit_valida_type";
        //注册短信模板
        String MOULDE_CODE_REG = "REG_" + CommonInfo.PRODUCT_CODE + "_msg_module_code";
        //登录短信模板
        String MOULDE_CODE_LOGIN = "LOGIN_" + CommonInfo.PRODUCT_CODE + "_msg_module_code";
        //忘记密码短信模板
        String MOULDE_CODE_FORGET_PWD = "FORGET_PWD_" + CommonInfo.PRODUCT_CODE + "_msg_module_code";

        // Joins the six keys with commas and no spaces: first the register, login and
        // forget-password verify flags, then the three message template codes.
        req.codes = FLAG_REG_VERIFY + "," + FLAG_LOGIN_VERIFY + "," + FLAG_FORGET_PWD_VERIFY + "," + MOULDE_CODE_REG + "," + MOULDE_CODE_LOGIN + "," + MOULDE_CODE_FORGET_PWD;
        return mHttpHelper.getApi(ILoginUCServerApi.class)
                .queryConfigByCodes(req)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .map(baseUCResponse -> {
                    // The map comes after subscribeOn and before observeOn, so these CommonInfo
                    // writes happen on the io thread before the main-thread subscriber sees the
                    // response; it acts only when LEmptyUtil reports the data map as not empty.
                    if (LEmptyUtil.isNotEmpty(baseUCResponse.getData())) {
                        // Only a non-empty value overwrites, and a missing key or empty string
                        // leaves the earlier CommonInfo value in place; e.g. a map holding just
                        // the login flag updates FLAG_LOGIN_VERIFY and nothing else.
                        if (!TextUtils.isEmpty(baseUCResponse.getData().get(FLAG_REG_VERIFY)))
                            CommonInfo.FLAG_REG_VERIFY = baseUCResponse.getData().get(FLAG_REG_VERIFY);

                        if (!TextUtils.isEmpty(baseUCResponse.getData().get(FLAG_LOGIN_VERIFY)))
                            CommonInfo.FLAG_LOGIN_VERIFY = baseUCResponse.getData().get(FLAG_LOGIN_VERIFY);

                        if (!TextUtils.isEmpty(baseUCResponse.getData().get(FLAG_FORGET_PWD_VERIFY)))
                            CommonInfo.FLAG_FORGET_PWD_VERIFY = baseUCResponse.getData().get(FLAG_FORGET_PWD_VERIFY);

                        if (!TextUtils.isEmpty(baseUCResponse.getData().get(MOULDE_CODE_REG)))
                            CommonInfo.MOULDE_CODE_REG = baseUCResponse.getData().get(MOULDE_CODE_REG);

                        if (!TextUtils.isEmpty(baseUCResponse.getData().get(MOULDE_CODE_LOGIN)))
                            CommonInfo.MOULDE_CODE_LOGIN = baseUCResponse.getData().get(MOULDE_CODE_LOGIN);

                        if (!TextUtils.isEmpty(baseUCResponse.getData().get(MOULDE_CODE_FORGET_PWD)))
                            CommonInfo.MOULDE_CODE_FORGET_PWD = baseUCResponse.getData().get(MOULDE_CODE_FORGET_PWD);

                    }
                    // The response passes through unchanged, so subscribers still see the full map
                    // along with the wrapper's fields.
                    return baseUCResponse;
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
