/*
 * Implements one-key login through the AuthnHelper SDK. init only switches its debug mode, and
 * preLogin asks it for phone info, reporting availability as true only for resultCode 103000.
 * openAuthPage builds a themed authorization page in which the SDK keeps its number field and
 * button, but the button text, slogan and built-in privacy clause are hidden. App-built views are
 * layered on top: a styled login label, the caller's custom views, a clickable agreement line and
 * a service notice. The login is then started; on success the token goes to the inherited
 * loginByToken. A delayed task then restyles the status bar once the SDK's page is on top.
 */
package com.telvovan.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.telvovan.autosystembar.SystemBarHelper;
import com.telvovan.login.CommonInfo;
import com.telvovan.login.R;
import com.telvovan.login.UIConfig;
import com.telvovan.login.lifecycle.ActivityWatcher;
import com.telvovan.login.ui.protocol.WDProtocolWebActivity;
import com.telvovan.login.utils.LEmptyUtil;
import com.telvovan.login.utils.LUtils;
import com.telvovan.login.view.ClickableSpanBlue;
import com.telvovan.ui.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneKeyLoginByCMCC extends OneKeyLoginBase {

    public OneKeyLoginByCMCC(Context context) {
        super(context);
    }

    @Override
    public void init() {
        // Only toggles SDK logging; the app id and key are passed on each call instead, in
        // preLogin and openAuthPage.
        AuthnHelper.setDebugMode(CommonInfo.DEBUG_MODE);
    }

    @Override
    public void preLogin(final IPreLoginCallBack callBack) {

        AuthnHelper.getInstance(context).getPhoneInfo(CommonInfo.CMCC_APP_ID, CommonInfo.CMCC_APP_KEY, 8000L, new TokenListener() {
            @Override
            public void onGetTokenComplete(int ret, JSONObject jsonObject) {
                Log.e("WD_LOGIN_SDK", "移动SDK-getPhoneInfo-onGetTokenComplete：jsonObject = " + jsonObject.toString());
                // A missing resultCode reads as 0 through optInt, so it counts as unavailable,
                // like every code other than 103000.
                if (callBack != null) {
                    int resultCode = jsonObject.optInt("resultCode");
                    callBack.onResult(resultCode == 103000);
                }
            }
        });
    }

    @Override
    public void openAuthPage(Activity activity) {
        // The activity is kept in the inherited field because every agreement link below starts
        // its web page from it; operType 3 and this SDK's app id are stored in inherited fields
        // before the page opens.
        this.activity = activity;
        operType = 3;
        appId = CommonInfo.CMCC_APP_ID;
        // Lays out the logo, number field and login button at Y offsets 120, 160 and 232. The
        // button has no text and a transparent image, and the slogan and clause colours are
        // transparent. The checkbox images are transparent with the box pre-checked, and the
        // clause is pushed down by 1000, so the app's own views take the place of these parts.
        AuthThemeConfig config = new AuthThemeConfig.Builder()
                .setAuthNavTransparent(true)
                .setNavReturnImgPath(CommonInfo.UICONFIG.getCloseIconName())
                .setLogoImgPath(CommonInfo.UICONFIG.getAuthLogoName())
                .setLogoWidthDip(70)
                .setLogoHeightDip(70)
                .setLogoOffsetY(120)
                .setSloganTextColor(Color.TRANSPARENT)
                .setNumberSize((int) CommonInfo.UICONFIG.getMobileTextSize())
                .setNumberColor(CommonInfo.UICONFIG.getMobileTextColor())
                .setLogBtnText(null)
                .setLogBtnImgPath("wd_bg_transparent")
                .setNumFieldOffsetY(160)
                .setLogBtnOffsetY(232)
                .setSwitchAccHidden(true)
                .setPrivacyState(true)
                .setCheckedImgPath("wd_bg_transparent")
                .setUncheckedImgPath("wd_bg_transparent")
                .setClauseColor(Color.TRANSPARENT, Color.TRANSPARENT)
                .setPrivacyOffsetY_B(1000)
                .build();

        //一键登录
        TextView tvOneKeyLogin = new TextView(context);
        tvOneKeyLogin.setText("本机号码一键登录");
        tvOneKeyLogin.setTextSize(16);
        tvOneKeyLogin.setGravity(Gravity.CENTER);
        tvOneKeyLogin.setTextColor(CommonInfo.UICONFIG.getLoginTextColor());
        tvOneKeyLogin.setBackgroundResource(CommonInfo.UICONFIG.getLoginDrawableRes());

        // The label is 50 dp tall with a 225 dp top margin, so it covers the band around the
        // theme's transparent button at offset 232; its custom interface is empty, so the label
        // adds no click action of its own.
        RelativeLayout.LayoutParams lpLogin = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LUtils.dp2px(50));
        lpLogin.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpLogin.setMargins(LUtils.dp2px(30), LUtils.dp2px(225), LUtils.dp2px(30), 0);
        tvOneKeyLogin.setLayoutParams(lpLogin);

        AuthRegisterViewConfig configLogin = new AuthRegisterViewConfig.Builder()
                .setView(tvOneKeyLogin)
                .setRootViewId(0)
                .setCustomInterface(context -> {
                })
                .build();

        //自定义控件
        List<AuthRegisterViewConfig> viewConfigList = new ArrayList<>();
        // Each caller-supplied view is registered separately; its click goes to the bean's
        // listener with whatever activity is on top at click time, not the activity passed in
        // here. An empty list adds nothing.
        if (LEmptyUtil.isNotEmpty(CommonInfo.UICONFIG.getViewBeanList())) {
            for (UIConfig.ViewBean bean : CommonInfo.UICONFIG.getViewBeanList()) {
                AuthRegisterViewConfig configCus = new AuthRegisterViewConfig.Builder()
                        .setView(bean.getView())
                        .setRootViewId(0)
                        .setCustomInterface(context -> bean.getListener().onClick(ActivityWatcher.getTopActivity()))
                        .build();
                viewConfigList.add(configCus);
            }
        }

        //协议链接
        TextView tvProtocol = new TextView(context);
        tvProtocol.setTextSize(13);
        tvProtocol.setTextColor(LUtils.getColor(R.color.wd_font_gray_dark));
        RelativeLayout.LayoutParams lpProtocol = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpProtocol.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpProtocol.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // A 60 dp bottom margin keeps the agreement line above the service notice, which sits 20
        // dp from the bottom.
        lpProtocol.setMargins(LUtils.dp2px(30), 0, LUtils.dp2px(30), LUtils.dp2px(60));
        tvProtocol.setLayoutParams(lpProtocol);

        // A missing custom protocol contributes an empty name, so nothing is inserted into the
        // text and its span below covers zero characters.
        String cusProtocol1Name = CommonInfo.UICONFIG.getCusProtocol1() == null ? "" : CommonInfo.UICONFIG.getCusProtocol1().getName();
        String cusProtocol2Name = CommonInfo.UICONFIG.getCusProtocol2() == null ? "" : CommonInfo.UICONFIG.getCusProtocol2().getName();
        String protocolPrefix = "使用手机号码一键登录即代表您已同意";
        String protocolSuffix = "并使用本机号码登录";
        String protocolPrivacy = "《示例网隐私政策协议》";
        String protocolYZT = "《一账通会员服务协议》";
        String protocolContract = "《中国移动认证服务条款》";
        // The parts are joined with no separators, so each link's start offset is simply the
        // previous link's end offset.
        String protocolText = protocolPrefix + protocolPrivacy + protocolYZT + cusProtocol1Name + cusProtocol2Name + protocolContract + protocolSuffix;
        // Worked example with no custom protocols: the prefix is 17 characters long, so the
        // privacy link spans 17–28, the member agreement 28–39, both custom spans sit empty at 39,
        // and the SDK terms span 39–51. A 6-character first custom name would take 39–45 and move
        // the terms to 45–57.
        int privacyPosStart = protocolPrefix.length();
        int privacyPosEnd = privacyPosStart + protocolPrivacy.length();
        int yztPosStart = privacyPosEnd;
        int yztPosEnd = yztPosStart + protocolYZT.length();
        int cusProtocol1PosStart = yztPosEnd;
        int cusProtocol1PosEnd = cusProtocol1PosStart + cusProtocol1Name.length();
        int cusProtocol2PosStart = cusProtocol1PosEnd;
        int cusProtocol2PosEnd = cusProtocol2PosStart + cusProtocol2Name.length();
        int contractPosStart = cusProtocol2PosEnd;
        int contractPosEnd = contractPosStart + protocolContract.length();

        SpannableString ss = new SpannableString(protocolText);
        ClickableSpan privacyClickableSpan = new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                // Each link opens WDProtocolWebActivity with the page address in the "url" extra;
                // the intent is built from the stored context but started from the activity saved
                // at the top of this method.
                Intent protocolIntent = new Intent(context, WDProtocolWebActivity.class);
                protocolIntent.putExtra("url", "https://portal.example/api/v2/v3/h5/agreement/privacy/view");
                activity.startActivity(protocolIntent);
            }
        };
        ss.setSpan(privacyClickableSpan, privacyPosStart, privacyPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan yztClickableSpan = new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent protocolIntent = new Intent(context, WDProtocolWebActivity.class);
                protocolIntent.putExtra("url", "https://portal.example/api/v2/h5/agreements/yzt/upgrade");
                activity.startActivity(protocolIntent);
            }
        };
        ss.setSpan(yztClickableSpan, yztPosStart, yztPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan cusProtocol1ClickableSpan = new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                // Rechecked at click time because this span is attached even when the protocol is
                // absent.
                if (CommonInfo.UICONFIG.getCusProtocol1() != null) {
                    Intent protocolIntent = new Intent(context, WDProtocolWebActivity.class);
                    protocolIntent.putExtra("url", CommonInfo.UICONFIG.getCusProtocol1().getUrl());
                    activity.startActivity(protocolIntent);
                }
            }
        };
        ss.setSpan(cusProtocol1ClickableSpan, cusProtocol1PosStart, cusProtocol1PosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan cusProtocol2ClickableSpan = new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                if (CommonInfo.UICONFIG.getCusProtocol2() != null) {
                    Intent protocolIntent = new Intent(context, WDProtocolWebActivity.class);
                    protocolIntent.putExtra("url", CommonInfo.UICONFIG.getCusProtocol2().getUrl());
                    activity.startActivity(protocolIntent);
                }
            }
        };
        ss.setSpan(cusProtocol2ClickableSpan, cusProtocol2PosStart, cusProtocol2PosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan contractClickableSpan = new ClickableSpanBlue() {
            @Override
            public void onClick(View widget) {
                Intent protocolIntent = new Intent(context, WDProtocolWebActivity.class);
                protocolIntent.putExtra("url", "https://wap.cmpassport.com/resources/html/contract.html");
                activity.startActivity(protocolIntent);
            }
        };
        ss.setSpan(contractClickableSpan, contractPosStart, contractPosEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvProtocol.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would still be drawn but taps on them
        // would not reach onClick.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        AuthRegisterViewConfig configProtocol = new AuthRegisterViewConfig.Builder()
                .setView(tvProtocol)
                .setRootViewId(0)
                .setCustomInterface(context -> {
                })
                .build();

        //移动服务
        TextView tvAuthService = new TextView(context);
        tvAuthService.setText("中国移动为您提供本机号码认证服务");
        tvAuthService.setTextSize(12);
        tvAuthService.setTextColor(LUtils.getColor(R.color.wd_font_gray));
        tvAuthService.setCompoundDrawablePadding(LUtils.dp2px(5));
        // The icon is placed to the left of the text, separated by the 5 dp compound padding set
        // just above.
        LUtils.setLeftDrawable(context, tvAuthService, R.drawable.wd_auth_service_icon);
        RelativeLayout.LayoutParams lpAuthService = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpAuthService.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpAuthService.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lpAuthService.setMargins(0, 0, 0, LUtils.dp2px(20));
        tvAuthService.setLayoutParams(lpAuthService);
        AuthRegisterViewConfig authServiceConfig = new AuthRegisterViewConfig.Builder()
                .setView(tvAuthService)
                .setRootViewId(0)
                .setCustomInterface(context -> {
                })
                .build();

        // The theme and every extra view are set on the SDK instance before loginAuth is called
        // below.
        AuthnHelper.getInstance(context)
                .setAuthThemeConfig(config);
        // Each view is registered under its own string key; custom views follow as view_0, view_1
        // and so on in list order.
        AuthnHelper.getInstance(context)
                .addAuthRegistViewConfig("btn_onekey_login", configLogin)
                .addAuthRegistViewConfig("tv_protocol", configProtocol)
                .addAuthRegistViewConfig("tv_auth_service", authServiceConfig);
        for (int i = 0; i < viewConfigList.size(); i++) {
            AuthnHelper.getInstance(context)
                    .addAuthRegistViewConfig("view_" + i, viewConfigList.get(i));
        }
        // Outcomes: 103000 passes the returned token to loginByToken; 200020 ends silently with no
        // toast; any other code shows a failure toast that includes the code so it can be traced.
        AuthnHelper.getInstance(context).loginAuth(CommonInfo.CMCC_APP_ID, CommonInfo.CMCC_APP_KEY, new TokenListener() {
            @Override
            public void onGetTokenComplete(int i, JSONObject jsonObject) {
                Log.e("WD_LOGIN_SDK", "移动SDK-loginAuth-onGetTokenComplete：resultCode = " + jsonObject.optInt("resultCode"));
                int resultCode = jsonObject.optInt("resultCode");
                String token = jsonObject.optString("token");
                if (resultCode == 103000) {
                    loginByToken(token);
                } else if (resultCode != 200020) {
                    ToastHelper.show(context, "登录失败，请使用其他方式登录【" + resultCode + "】");
                }
            }
        });

        // The SDK opens its page asynchronously. Waiting 300 ms gives LoginAuthActivity time to
        // reach the top before light status-bar styling (dark font, style 2) is applied; if it is
        // not on top yet, no styling is done.
        Handler mHandler = new Handler(context.getMainLooper());
        mHandler.postDelayed(() -> {
            if (ActivityWatcher.getTopActivity() != null) {
                Activity topActivity = ActivityWatcher.getTopActivity();
                if (topActivity instanceof LoginAuthActivity) {
                    new SystemBarHelper.SystemBarBuilder()
                            .setStatusBarFontStyle(2)
                            .build(ActivityWatcher.getTopActivity());
                }
            }
        }, 300L);
    }

}
