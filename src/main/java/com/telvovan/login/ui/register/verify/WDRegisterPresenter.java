/*
 * Runs the SMS step of registration. It checks the phone, asks the server whether the number is
 * already registered, sends the SMS, and finally verifies the entered code. When the server
 * demands a check, it runs either JYVerify or an image-code dialog, then sends the request again
 * with the result held in three fields. Those fields are cleared on each answer, so a token or
 * code travels only with the request that follows the check. Every result goes back through the
 * view's toast, countdown, dialog and success methods.
 */
package com.telvovan.login.ui.register.verify;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telvovan.base.architecture.base.BasePresenter2;
import com.telvovan.base.architecture.base.subscriber.ApiException;
import com.telvovan.base.architecture.base.subscriber.ProgressSubscriber;
import com.telvovan.base.architecture.framework.AutoLifecycleEvent;
import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.data.model.BaseMWResponse;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.model.IsRegisterBean;
import com.telvovan.login.data.subscriber.SubscriberDefalt;
import com.telvovan.login.utils.JYVerify;
import com.telvovan.login.utils.LUtils;

import java.util.Map;

public class WDRegisterPresenter extends BasePresenter2<IWDRegisterContract.WDRegisterView>
        implements IWDRegisterContract.WDRegisterPresenter{

    /**
     * Null until attachView runs, and destroyed in detachView.
     */
    private JYVerify jyVerify;//极验
    /**
     * These three fields start null and become empty strings after resetVerifyParams. Each is set
     * when a check is started or completed, just before the request is sent again.
     */
    private String uuid; //暂存图形验证码使用的设备ID
    private String imageCode; //暂存输入的图形验证码
    private String jiyanToken; //暂时用来传输极验token

    public WDRegisterPresenter(IWDRegisterContract.WDRegisterView view) {
        super(view);
    }

    @AutoLifecycleEvent(common = CommonLifecycle.CREATE)
    @Override
    public void attachView() {
        super.attachView();

        //初始化极验
        jyVerify = new JYVerify(this.getView().get().getContext());
    }

    @AutoLifecycleEvent(common = CommonLifecycle.DESTROY)
    @Override
    public void detachView() {
        super.detachView();

        //销毁极验
        jyVerify.destroy();
    }

    /**
     * Called from the resend link and again from both verification callbacks, which re-enter it
     * after storing their result.
     */
    @Override
    public void getSmsCode(String phone) {

        // Checks run empty first, then format, so an empty string gets the prompt to enter a
        // number rather than the format error.
        if(TextUtils.isEmpty(phone)){
            this.getView().get().showToast("请输入手机号");
            return;
        }

        if(!LUtils.isMobile(phone)){
            this.getView().get().showToast("手机号格式不正确");
            return;
        }

        /********** 判断是否已经注册 *********/

        //构造req
        IsRegisterBean.Req req = new IsRegisterBean.Req();
        // The request carries whatever verification values are held: null on the very first call,
        // or the token or image code stored by the callback that re-entered this method.
        req.account = phone;
        req.productCode = CommonInfo.PRODUCT_CODE;
        req.channelCode = CommonInfo.CHANNEL_CODE;
        req.imageUUID = uuid; //暂存 uuid
        req.imageCode = imageCode; //暂存 imageCode
        req.jiYanToken = jiyanToken; //暂存 jiyanToken
        req.event = "REG";

        //判断用户是否注册
        LoginDataManager.getInstance().isRegister(req)
                .compose(this.getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseUCResponse<IsRegisterBean.Resp>>(this.getView().get().getContext(),
                        CommonInfo.UICONFIG.getLoadingDialog()) {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<IsRegisterBean.Resp> respBaseUCResponse) {
                        super.onNext(respBaseUCResponse);

                        // On success, hitResult true means the number is already taken, so the
                        // held values are cleared and the server message is shown; false moves on
                        // to sending the SMS.
                        if(respBaseUCResponse.isSuccess()){
                            if(respBaseUCResponse.getData().hitResult){ //手机号已注册，提示
                                resetVerifyParams();
                                WDRegisterPresenter.this.getView().get().showToast(respBaseUCResponse.getMessage());
                            } else {
                                getSmsCodeReal(phone); //发送短信验证码
                            }
                        } else {
                            //根据验证方式返回类型，初始化验证组件（图形、极验），否则只提示服务端返回的错误结果
                            resetVerifyParams();
                            // Code 90007 asks for a check: flag "1" runs JYVerify, and flag "2"
                            // shows the image dialog with the device ID stored as uuid. Because
                            // resetVerifyParams ran just before, the repeated registration check
                            // carries only the new value. Any other flag does nothing.
                            if(respBaseUCResponse.getCode() == 90007){ //需要验证，初始化
                                if("1".equals(respBaseUCResponse.getData().flag)){//flag 1极验 2图形
                                    jyVerify.startVerify(token -> {
                                        jiyanToken = token;
                                        getSmsCode(phone);
                                    });
                                } else if("2".equals(respBaseUCResponse.getData().flag)){
                                    uuid = LUtils.getDeviceId();
                                    getView().get().showImageCodeDialog(uuid, code -> {
                                        imageCode = code;
                                        getSmsCode(phone);
                                    });
                                }
                            } else if (respBaseUCResponse.getCode() == 90010){
                                WDRegisterPresenter.this.getView().get().showToast(respBaseUCResponse.getMessage());
                            } else {
                                //服务端返回的，除流程之外的其他错误，不需验证，直接展示给用户
                                WDRegisterPresenter.this.getView().get().showToast(respBaseUCResponse.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        // A request or API error clears the held values, so a later attempt starts
                        // without a stale token or code.
                        resetVerifyParams();
                        WDRegisterPresenter.this.getView().get().showToast(e.getMessage());
                    }

                });

    }

    /**
     * Uses empty strings rather than null, so requests built afterwards carry empty strings in
     * these fields.
     */
    private void resetVerifyParams(){
        //清空暂存的验证信息
        uuid = "";
        imageCode = "";
        jiyanToken = "";
    }

    private void getSmsCodeReal(String phone){
        // With no SMS template code yet, the config is fetched first. After the reply, this method
        // is re-entered only if the template code is now set; otherwise a toast is shown instead
        // of another fetch.
        if(TextUtils.isEmpty(CommonInfo.MOULDE_CODE_REG)){ //未获取到消息模版ID，主动获取一次
            LoginDataManager.getInstance().queryConfigByCodes()
                    .compose(this.getView().get().bindDefault())
                    .subscribe(new SubscriberDefalt<BaseUCResponse<Map<String, String>>>(){
                        @Override
                        public void onNext(@NonNull BaseUCResponse<Map<String, String>> mapBaseUCResponse) {
                            super.onNext(mapBaseUCResponse);

                            if(!TextUtils.isEmpty(CommonInfo.MOULDE_CODE_REG)){ //重新获取验证码
                                getSmsCodeReal(phone);
                            } else {
                                WDRegisterPresenter.this.getView().get().showToast("获取验证码失败，请稍后再试");
                            }
                        }

                        @Override
                        public void onWrong(ApiException e) {
                            WDRegisterPresenter.this.getView().get().showToast(e.getMessage());
                        }
                    });
        } else {
            // The send path follows CommonInfo.FLAG_REG_VERIFY, not the flag from the registration
            // check; with any value other than "1" or "2", nothing is sent.
            if("1".equals(CommonInfo.FLAG_REG_VERIFY)){ //如果是极验验证
                // 获取短信验证码
                LoginDataManager.getInstance().sendMsgByJiYanVerify(phone, CommonInfo.MOULDE_CODE_REG, jiyanToken)
                        .compose(this.getView().get().bindDefault())
                        .subscribe(new ProgressSubscriber<BaseMWResponse>(this.getView().get().getContext(),
                                CommonInfo.UICONFIG.getLoadingDialog()) {
                            @Override
                            public void onNext(@NonNull BaseMWResponse baseMWResponse) {
                                super.onNext(baseMWResponse);
                                // Held values are cleared on every answer. The request already
                                // received them as arguments, so only the next request is
                                // affected.
                                resetVerifyParams();

                                // Success shows a toast and starts the view's countdown, which
                                // disables the resend link.
                                if(baseMWResponse.isSuccess()){
                                    WDRegisterPresenter.this.getView().get().showToast("短信已发送，请稍等");
                                    WDRegisterPresenter.this.getView().get().startTimeCountdown();
                                } else {
                                    // Code 40001 runs JYVerify and sends again through this method
                                    // directly, skipping the registration check; other codes show
                                    // the error message.
                                    if(baseMWResponse.getCode() == 40001){ //需要验证，初始化
                                        jyVerify.startVerify(token -> {
                                            jiyanToken = token;
                                            getSmsCodeReal(phone);
                                        });
                                    } else {
                                        WDRegisterPresenter.this.getView().get().showToast(baseMWResponse.getErrorMsg());
                                    }
                                }
                            }

                            @Override
                            public void onWrong(ApiException e) {
                                resetVerifyParams();
                                WDRegisterPresenter.this.getView().get().showToast(e.getMessage());
                            }
                        });;

            } else if ("2".equals(CommonInfo.FLAG_REG_VERIFY)){ //如果是图形验证码验证
                // 获取短信验证码
                LoginDataManager.getInstance().sendMsgByImageVerify(phone, CommonInfo.MOULDE_CODE_REG, LUtils.getDeviceId(), imageCode)
                        .compose(this.getView().get().bindDefault())
                        .subscribe(new ProgressSubscriber<BaseMWResponse>(this.getView().get().getContext(),
                                CommonInfo.UICONFIG.getLoadingDialog()) {
                            @Override
                            public void onNext(@NonNull BaseMWResponse baseMWResponse) {
                                super.onNext(baseMWResponse);
                                resetVerifyParams();

                                if(baseMWResponse.isSuccess()){
                                    WDRegisterPresenter.this.getView().get().showToast("短信已发送，请稍等");
                                    WDRegisterPresenter.this.getView().get().startTimeCountdown();
                                } else {
                                    // Code 30000 shows the image dialog and sends again through
                                    // this method with the entered code. The device ID is read
                                    // fresh for each send rather than taken from the uuid field.
                                    if(baseMWResponse.getCode() == 30000){ //需要验证，初始化
                                        getView().get().showImageCodeDialog(LUtils.getDeviceId(),  code -> {
                                            imageCode = code;
                                            getSmsCodeReal(phone);
                                        });
                                    } else {
                                        WDRegisterPresenter.this.getView().get().showToast(baseMWResponse.getErrorMsg());
                                    }
                                }
                            }

                            @Override
                            public void onWrong(ApiException e) {
                                resetVerifyParams();
                                WDRegisterPresenter.this.getView().get().showToast(e.getMessage());
                            }
                        });;
            }
        }
    }

    @Override
    public void go2Register(String phone, String smsCode) {
        // Checks run as empty phone, empty code, then phone format, so a single toast names the
        // first problem found.
        if(TextUtils.isEmpty(phone)){
            this.getView().get().showToast("请输入手机号");
            return;
        }

        if(TextUtils.isEmpty(smsCode)){
            this.getView().get().showToast("请输入短信验证码");
            return;
        }

        if(!LUtils.isMobile(phone)){
            this.getView().get().showToast("手机号格式不正确");
            return;
        }

        /*********** 调用验证码验证接口 *********/
        LoginDataManager.getInstance().verifyMsg(phone, LUtils.getDeviceId(), smsCode)
                .compose(this.getView().get().bindDefault())
                .subscribe(new ProgressSubscriber<BaseMWResponse>(this.getView().get().getContext(),
                        CommonInfo.UICONFIG.getLoadingDialog()) {
                    // The code is checked together with the device ID. Only success moves the view
                    // to the set-password step; anything else shows the server's error text.
                    @Override
                    public void onNext(@NonNull BaseMWResponse baseMWResponse) {
                        super.onNext(baseMWResponse);

                        //跳转第二个注册页面
                        if(baseMWResponse.isSuccess()){
                            WDRegisterPresenter.this.getView().get().verifySmsCodeSuccess();
                        } else {
                            WDRegisterPresenter.this.getView().get().showToast(baseMWResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onWrong(ApiException e) {
                        // Unlike the send paths, this error path leaves the held verification
                        // values untouched.
                        WDRegisterPresenter.this.getView().get().showToast(e.getMessage());
                    }
                });
    }
}
