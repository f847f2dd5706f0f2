/*
 * Shared token-login flow for one-key login classes: subclasses supply init, preLogin and
 * openAuthPage, then pass the authorization token to loginByToken. The server is first asked
 * whether the number is registered. A registered user goes straight to fast login. An unregistered
 * user sees a registration dialog, then a privacy-consent dialog, and only then is a fast
 * registration request sent. On success the phone and the returned token are stored through the
 * preferences helper and the SDK's default login callback is told; every failure ends in a toast.
 */
package com.telvovan.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telvovan.base.architecture.base.subscriber.ApiException;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.login.data.LoginDataManager;
import com.telvovan.login.data.model.BaseUCResponse;
import com.telvovan.login.data.model.FastIsRegisterBean;
import com.telvovan.login.data.model.FastLoginBean;
import com.telvovan.login.data.model.FastRegisterBean;
import com.telvovan.login.data.subscriber.SubscriberDefalt;
import com.telvovan.login.lifecycle.ActivityWatcher;
import com.telvovan.login.ui.protocol.WDProtocolWebActivity;
import com.telvovan.login.view.ClickableSpanBlue;
import com.telvovan.login.view.TipsDialog;
import com.telvovan.ui.dialog.ToastHelper;

public abstract class OneKeyLoginBase implements IOneKeyLogin {

    /**
     * Used for every toast and for building the protocol-page intents.
     */
    protected Context context;
    /**
     * Not assigned in this class; it starts the protocol web pages when a link in either dialog is
     * tapped, while the dialogs attach to the watcher's top activity.
     */
    protected Activity activity;
    /**
     * appId and operType are not assigned in this class; whatever values they hold are copied into
     * all three request types.
     */
    protected String appId;
    protected int operType;

    /**
     * Only the context is stored; activity, appId and operType keep their defaults (null, null, 0)
     * until set elsewhere.
     */
    public OneKeyLoginBase(Context context) {
        this.context = context;
    }

    @Override
    public void loginByToken(String token) {
        // The registration check sends only the token, operType, appId and the product and channel
        // codes; the login and register requests add source and invite fields.
        FastIsRegisterBean.Req reqBean = new FastIsRegisterBean.Req();
        reqBean.accessToken = token;
        reqBean.operType = operType;
        reqBean.appId = appId;
        reqBean.productCode = CommonInfo.PRODUCT_CODE;
        reqBean.channelCode = CommonInfo.CHANNEL_CODE;

        LoginDataManager.getInstance().fastIsRegister(reqBean)
                .subscribe(new SubscriberDefalt<BaseUCResponse<Boolean>>() {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<Boolean> resp) {
                        super.onNext(resp);
                        // isSuccess only means the check ran; the Boolean in data is the answer,
                        // true for a registered number.
                        if (resp.isSuccess()) {
                            if (resp.getData()) {//已注册
                                loginByTokenReal(token);
                            } else {
                                showUnRegisterTips(token, resp.getMessage());
                            }
                        } else {
                            // A server-side failure shows the server's message; transport errors
                            // arrive in onWrong instead.
                            ToastHelper.show(context, resp.getMessage());
                        }
                    }

                    @Override
                    public void onWrong(ApiException t) {
                        ToastHelper.show(context, t.getMessage());
                    }
                });
    }

    /**
     * Fast login for a number the server has just reported as registered.
     */
    private void loginByTokenReal(String token) {
        FastLoginBean.Req reqBean = new FastLoginBean.Req();
        reqBean.accessToken = token;
        reqBean.operType = operType;
        reqBean.appId = appId;
        reqBean.productCode = CommonInfo.PRODUCT_CODE;
        reqBean.channelCode = CommonInfo.CHANNEL_CODE;
        reqBean.platformSource = CommonInfo.PLATFORM_SOURCE;
        reqBean.source = CommonInfo.SOURCE;
        reqBean.inviteUid = CommonInfo.INVITE_UID;
        reqBean.autoRegister = CommonInfo.LOGIN_REG;

        LoginDataManager.getInstance().fastLogin(reqBean)
                .subscribe(new SubscriberDefalt<BaseUCResponse<FastLoginBean.Resp>>() {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<FastLoginBean.Resp> resp) {
                        super.onNext(resp);
                        if (resp.isSuccess()) {
                            String phone = resp.getData().mobile;
                            String token = resp.getData().token;

                            // The stored token is the session token from the response, which
                            // shadows the authorization token parameter.
                            LoginDataManager.getInstance().getSpfHelper().put("key_user_account", phone);
                            LoginDataManager.getInstance().getSpfHelper().put("key_user_token", token);

                            WDLoginSDK.getLoginCallBackDefault().onLoginSuccess(token);
                        } else {
                            ToastHelper.show(context, resp.getMessage());
                        }
                    }

                    @Override
                    public void onWrong(ApiException t) {
                        ToastHelper.show(context, t.getMessage());
                    }
                });
    }

    /**
     * Asks an unregistered user to register; consent here leads to the privacy dialog, and only
     * consent there sends the register request.
     */
    private void showUnRegisterTips(String token, String msg) {
        // getTopActivity returns null when watchActivity was never called or no top activity is
        // known, so there is nothing to host a dialog and the server message is toasted instead.
        if (ActivityWatcher.getTopActivity() == null) {
            ToastHelper.show(context, msg);
        } else {
            String spanMessage = "点击注册即代表您同意注册协议";
            SpannableString spanString = new SpannableString(spanMessage);
            ClickableSpan clickableSpan1 = new ClickableSpanBlue() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, WDProtocolWebActivity.class);
                    intent.putExtra("url", CommonInfo.PROTOCOL_URL_REGISTER);
                    activity.startActivity(intent);
                }
            };
            // The link covers only the trailing 注册协议: the message has 14 characters, so the span
            // runs from 14 - 4 = 10 to 14.
            spanString.setSpan(clickableSpan1,
                    spanMessage.length() - "注册协议".length(),
                    spanMessage.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            new TipsDialog(ActivityWatcher.getTopActivity())
                    .setTitleText("当前手机号尚未注册，是否一键注册？")
                    .setMessageText(spanString)
                    .setNegativeText("取消")
                    .setPositiveText("注册")
                    .setPositiveListener(v -> {
                        // Only the positive button has a listener here, and it moves on to the
                        // privacy consent step.
                        showPrivacyProtocolTips(token);
                    })
                    .show();
        }
    }

    /**
     * Second consent step; registration is requested only from its positive button.
     */
    private void showPrivacyProtocolTips(String token) {
        String sMessage = "请确认您已阅读并同意《示例网隐私政策协议》";
        SpannableString sTips = new SpannableString(sMessage);
        ClickableSpan cs = new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WDProtocolWebActivity.class);
                intent.putExtra("url", "https://mobile.example/api/v2/v3/h5/agreement/privacy/view");
                activity.startActivity(intent);
            }
        };
        // The span covers the bracketed title: 21 characters in the message minus 11 in
        // 《示例网隐私政策协议》 gives 10 to 21, brackets included.
        sTips.setSpan(cs, sMessage.length() - "《示例网隐私政策协议》".length(), sMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Here the clickable text sits in the title, since no message text is set.
        new TipsDialog(ActivityWatcher.getTopActivity())
                .setTitleText(sTips)
                .setNegativeText("不同意")
                .setPositiveText("同意并继续")
                .setPositiveListener(v -> registerByToken(token))
                .show();
    }

    /**
     * Fast registration with autoLogin set, so a successful response may already carry a session
     * token.
     */
    private void registerByToken(String token) {
        FastRegisterBean.Req reqBean = new FastRegisterBean.Req();
        reqBean.accessToken = token;
        reqBean.operType = operType;
        reqBean.appId = appId;
        reqBean.productCode = CommonInfo.PRODUCT_CODE;
        reqBean.channelCode = CommonInfo.CHANNEL_CODE;
        reqBean.platformSource = CommonInfo.PLATFORM_SOURCE;
        reqBean.source = CommonInfo.SOURCE;
        reqBean.inviteUid = CommonInfo.INVITE_UID;
        reqBean.autoLogin = true;
        // contactId and jumpPage are sent as empty strings rather than left unset.
        reqBean.contactId = "";
        reqBean.jumpPage = "";

        LoginDataManager.getInstance().fastRegister(reqBean)
                .subscribe(new SubscriberDefalt<BaseUCResponse<FastRegisterBean.Resp>>() {
                    @Override
                    public void onNext(@NonNull BaseUCResponse<FastRegisterBean.Resp> resp) {
                        super.onNext(resp);
                        // Three outcomes: regResult true with a token stores it and logs in, as
                        // loginByTokenReal does; regResult true without a token reports
                        // registration only; regResult false shows a fixed failure toast.
                        if (resp.isSuccess()) {
                            if (resp.getData().regResult) {
                                String phone = resp.getData().mobile;
                                String token = resp.getData().token;
                                // TextUtils.isEmpty treats null and "" alike, so either one sends
                                // the flow to onRegisterSuccess.
                                if (!TextUtils.isEmpty(token)) {
                                    LoginDataManager.getInstance().getSpfHelper().put("key_user_account", phone);
                                    LoginDataManager.getInstance().getSpfHelper().put("key_user_token", token);

                                    WDLoginSDK.getLoginCallBackDefault().onLoginSuccess(token);
                                } else {
                                    WDLoginSDK.getLoginCallBackDefault().onRegisterSuccess();
                                }
                            } else {
                                ToastHelper.show(context, "注册失败，请稍后再试");
                            }
                        } else {
                            ToastHelper.show(context, resp.getMessage());
                        }
                    }

                    @Override
                    public void onWrong(ApiException t) {
                        ToastHelper.show(context, t.getMessage());
                    }
                });
    }
}
