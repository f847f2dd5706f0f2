/*
 * Describes the look of the login and one-key authorisation screens: colours as ARGB ints,
 * drawables as resource ids or names, texts, a login mode, a resend countdown, an optional loading
 * dialog, extra views and two extra protocol links. Values are set on the nested Builder, whose
 * field initialisers supply the defaults. build then passes the builder to the constructor, which
 * copies each field across. Only the list of extra views stays outside the builder: it is null
 * after construction and is set later through setViewBeanList, the only setter on the built
 * object.
 */
package com.telvovan.login;

import android.graphics.Color;
import android.view.View;

import com.telvovan.base.architecture.base.subscriber.IProgressDialog;
import com.telvovan.login.listener.IViewClickListener;

import java.util.List;

/**
 * A built UIConfig can be passed to InitParams.Builder.setUiConfig; CommonInfo.UICONFIG is a
 * separate static field of the same type.
 */
public class UIConfig {
    /**
     * Shade of the status bar text; the builder defaults to DARK.
     */
    public enum STATUS_BAR_FONT {
        DARK, LIGHT
    }

    /**
     * The builder defaults to BOTH; SMS_CODE and PASSWORD each select a single form.
     */
    public enum LOGIN_TYPE {
        SMS_CODE, PASSWORD, BOTH
    }


    //  1.-----状态栏、标题-------------
    // statusBarFont
    private STATUS_BAR_FONT statusBarFont;
    // 标题栏背景色
    private int titleBarColor;
    // 关闭按钮icon
    private int closeIconRes;
    // 返回按钮icon
    private int backIconRes;
    // 标题字体色
    private int titleTextColor;
    // 主色
    private int mainTextColor;
    // 登录按钮字体颜色
    private int btnTextColor;
    // 登录按钮drawable
    private int btnDrawableRes;
    // APP logo图
    private int appLogoRes;

    //  2.-----APP logo、副标题-------------
    // 登录页副标题
    private String subTitle;

    //  3.-----用户名模块-------------
    // 用户名Label
    private String accountLabel;
    // 用户名label前的ICON
    private int accountIconRes;
    // 支持切换账号时才会用到的hint
    private String accountHint;

    //  4.-----验证码模块-------------
    // 验证码Label
    private String smsCodeLabel;
    // 验证码label前的ICON
    private int smsCodeIconRes;
    // 验证码hint
    private String smsCodeHint;

    //  5.-----密码模块-------------
    // 密码Label
    private String passwordLabel;
    // 密码label前的ICON
    private int passwordIconRes;
    // 密码hint
    private String passwordHint;
    // 清空文本ICON
    private int editClearIconRes;
    // 密码眼睛ICON
    private int passwordEyesRes;

    //  6.-----组件展示模式（仅验证码/仅密码/验证码+密码）-------------
    private LOGIN_TYPE loginType;

    //  7.-----验证码重发时长（s）-------------
    // 验证码重发时长
    private int countDownTime;

    //  8.-----登录加载框-------------
    private IProgressDialog loadingDialog;


    //  9.-----自定义View及其点击监听-------------
    private List<ViewBean> viewBeanList;

    //  10.-----一键登录授权页界面配置 -------------
    // 一键登录授权页关闭按钮icon名
    private String closeIconName;
    /**
     * authLogoRes and authLogoName give the authorisation-page logo in two ways, as a resource id
     * and as a name. Neither has a builder default, so unset they hold 0 and null.
     */
    private int authLogoRes;
    private String authLogoName;
    private int mobileTextSize;
    private int mobileTextColor;
    private int loginTextColor;
    private int loginDrawableRes;
    /**
     * Two optional extra protocol links for the authorisation page; each stays null unless its
     * builder setter is called.
     */
    private ProtocolBean cusProtocol1;
    private ProtocolBean cusProtocol2;

    /**
     * Public, so new UIConfig(builder) works as well as builder.build(). It copies each builder
     * field in order and leaves viewBeanList null because the builder has no such field. Later
     * builder changes do not reach this object, but the ProtocolBean and IProgressDialog
     * references are shared, not copied.
     */
    public UIConfig(Builder builder) {
        statusBarFont = builder.statusBarFont;
        titleBarColor = builder.titleBarColor;
        closeIconRes = builder.closeIconRes;
        backIconRes = builder.backIconRes;
        titleTextColor = builder.titleTextColor;
        mainTextColor = builder.mainTextColor;
        btnTextColor = builder.btnTextColor;
        btnDrawableRes = builder.btnDrawableRes;
        appLogoRes = builder.appLogoRes;
        subTitle = builder.subTitle;
        accountLabel = builder.accountLabel;
        accountIconRes = builder.accountIconRes;
        accountHint = builder.accountHint;
        smsCodeLabel = builder.smsCodeLabel;
        smsCodeIconRes = builder.smsCodeIconRes;
        smsCodeHint = builder.smsCodeHint;
        passwordLabel = builder.passwordLabel;
        passwordIconRes = builder.passwordIconRes;
        passwordHint = builder.passwordHint;
        editClearIconRes = builder.editClearIconRes;
        passwordEyesRes = builder.passwordEyesRes;
        loginType = builder.loginType;
        countDownTime = builder.countDownTime;
        loadingDialog = builder.loadingDialog;
        closeIconName = builder.closeIconName;
        authLogoRes = builder.authLogoRes;
        authLogoName = builder.authLogoName;
        mobileTextSize = builder.mobileTextSize;
        mobileTextColor = builder.mobileTextColor;
        loginTextColor = builder.loginTextColor;
        loginDrawableRes = builder.loginDrawableRes;
        cusProtocol1 = builder.cusProtocol1;
        cusProtocol2 = builder.cusProtocol2;
    }

    public STATUS_BAR_FONT getStatusBarFont() {
        return statusBarFont;
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public int getCloseIconRes() {
        return closeIconRes;
    }

    public int getBackIconRes() {
        return backIconRes;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * Defaults to Color.parseColor("#2096FE"), the opaque ARGB int 0xFF2096FE, because a six-digit
     * colour gets full alpha.
     */
    public int getMainTextColor() {
        return mainTextColor;
    }

    public int getBtnTextColor() {
        return btnTextColor;
    }

    public int getBtnDrawableRes() {
        return btnDrawableRes;
    }

    /**
     * appLogoRes has no builder default, so this returns 0 unless setAppLogoRes was called. The
     * same holds for the account, SMS code and password icon ids.
     */
    public int getAppLogoRes() {
        return appLogoRes;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getAccountLabel() {
        return accountLabel;
    }

    public int getAccountIconRes() {
        return accountIconRes;
    }

    public String getAccountHint() {
        return accountHint;
    }

    public String getSmsCodeLabel() {
        return smsCodeLabel;
    }

    public int getSmsCodeIconRes() {
        return smsCodeIconRes;
    }

    public String getSmsCodeHint() {
        return smsCodeHint;
    }

    public String getPasswordLabel() {
        return passwordLabel;
    }

    public int getPasswordIconRes() {
        return passwordIconRes;
    }

    public String getPasswordHint() {
        return passwordHint;
    }

    public int getEditClearIconRes() {
        return editClearIconRes;
    }

    public int getPasswordEyesRes() {
        return passwordEyesRes;
    }

    public LOGIN_TYPE getLoginType() {
        return loginType;
    }

    /**
     * Seconds before a resend; 60 by default. The setter accepts any int, so zero or negative
     * values pass through unchanged.
     */
    public int getCountDownTime() {
        return countDownTime;
    }

    /**
     * Returns null unless setLoadingDialog was called; the builder supplies no dialog of its own.
     */
    public IProgressDialog getLoadingDialog() {
        return loadingDialog;
    }

    public String getCloseIconName() {
        return closeIconName;
    }

    public int getAuthLogoRes() {
        return authLogoRes;
    }

    public String getAuthLogoName() {
        return authLogoName;
    }

    /**
     * Widens the int field to float, so the default 16 is returned as 16.0f.
     */
    public float getMobileTextSize() {
        return mobileTextSize;
    }

    public int getMobileTextColor() {
        return mobileTextColor;
    }

    public int getLoginTextColor() {
        return loginTextColor;
    }

    public int getLoginDrawableRes() {
        return loginDrawableRes;
    }

    /**
     * The only setter on the built object and the only way to supply viewBeanList. The list
     * reference is kept as passed, so later changes to that list are visible through
     * getViewBeanList.
     */
    public void setViewBeanList(List<ViewBean> viewBeanList) {
        this.viewBeanList = viewBeanList;
    }

    /**
     * Returns null until setViewBeanList runs, because the constructor never sets this field.
     */
    public List<ViewBean> getViewBeanList() {
        return viewBeanList;
    }

    public ProtocolBean getCusProtocol1() {
        return cusProtocol1;
    }


    public ProtocolBean getCusProtocol2() {
        return cusProtocol2;
    }



    /**
     * Pairs a caller-made View with the listener for its clicks; both are kept as passed, and null
     * is not rejected.
     */
    public static class ViewBean {
        private View view;
        private IViewClickListener listener;

        public ViewBean(View view, IViewClickListener listener) {
            this.view = view;
            this.listener = listener;
        }

        public View getView() {
            return view;
        }

        public IViewClickListener getListener() {
            return listener;
        }
    }


    /**
     * Pairs a display name with a link address for one extra protocol entry. Both are stored as
     * given and cannot be changed afterwards, since there are no setters.
     */
    public static class ProtocolBean {
        private String name;
        private String url;

        public ProtocolBean(String name, String url) {
            this.name = name;
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }


    //建造者
    public static class Builder {

        // 状态栏文字颜色
        private STATUS_BAR_FONT statusBarFont = STATUS_BAR_FONT.DARK;
        // 标题栏背景色
        private int titleBarColor = Color.parseColor("#FFFFFF");
        // 关闭按钮icon
        private int closeIconRes = R.drawable.wd_close_icon;
        // 返回按钮icon
        private int backIconRes = R.drawable.wd_back_icon;
        // 标题字体色
        private int titleTextColor = Color.parseColor("#333333");
        // 主色
        private int mainTextColor = Color.parseColor("#2096FE");
        // 登录按钮字体颜色
        private int btnTextColor = Color.parseColor("#FFFFFF");
        // 登录按钮drawable
        private int btnDrawableRes = R.drawable.wd_btn_login;
        // APP logo图
        private int appLogoRes;

        // 登录页副标题
        private String subTitle;

        // 用户名Label
        private String accountLabel;
        // 用户名label前的ICON
        private int accountIconRes;
        // 支持切换账号时才会用到的hint
        private String accountHint;

        // 验证码Label
        private String smsCodeLabel;
        // 验证码label前的ICON
        private int smsCodeIconRes;
        // 验证码hint
        private String smsCodeHint;

        // 密码Label
        private String passwordLabel;
        // 密码label前的ICON
        private int passwordIconRes;
        // 密码hint
        private String passwordHint;
        // 清空文本ICON
        private int editClearIconRes = R.drawable.wd_edit_cancel_icon;
        // 密码眼睛ICON
        private int passwordEyesRes = R.drawable.wd_sel_password_eyes;

        // 组件展示模式（仅验证码/仅密码/验证码+密码）
        private LOGIN_TYPE loginType = LOGIN_TYPE.BOTH;

        // 验证码重发时长
        private int countDownTime = 60;

        // 加载框
        private IProgressDialog loadingDialog;

        //一键登录授权页界面配置
        private String closeIconName ="wd_close_icon";
        private int authLogoRes;
        private String authLogoName;
        //手机号
        private int mobileTextSize = 16;
        /**
         * Color.parseColor gives a six-digit colour full alpha, so "#333333" becomes the ARGB int
         * 0xFF333333. By the same rule "#FFFFFF" yields 0xFFFFFFFF, which is -1 as a signed int.
         */
        private int mobileTextColor = Color.parseColor("#333333");
        //登录按钮
        private int loginTextColor = Color.parseColor("#FFFFFF");
        /**
         * Starts with the same drawable as btnDrawableRes but is a separate field, so changing one
         * does not change the other.
         */
        private int loginDrawableRes = R.drawable.wd_btn_login;

        //隐私栏
        private ProtocolBean cusProtocol1;
        private ProtocolBean cusProtocol2;






        /**
         * Every default comes from the field initialisers, so this constructor has nothing to do.
         */
        public Builder() {
        }

        /**
         * Each setter overwrites one field and returns this builder for chaining. None checks its
         * argument, so null enums or strings and any int go straight into the built UIConfig.
         */
        public Builder setStatusBarFont(STATUS_BAR_FONT statusBarFont) {
            this.statusBarFont = statusBarFont;
            return this;
        }

        /**
         * Takes a colour int such as Color.parseColor("#FFFFFF"), not a resource id as the ...Res
         * setters do.
         */
        public Builder setTitleBarColor(int titleBarColor) {
            this.titleBarColor = titleBarColor;
            return this;
        }

        public Builder setCloseIconRes(int closeIconRes) {
            this.closeIconRes = closeIconRes;
            return this;
        }

        public Builder setBackIconRes(int backIconRes) {
            this.backIconRes = backIconRes;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setMainTextColor(int mainTextColor) {
            this.mainTextColor = mainTextColor;
            return this;
        }

        public Builder setBtnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public Builder setBtnDrawableRes(int btnDrawableRes) {
            this.btnDrawableRes = btnDrawableRes;
            return this;
        }

        public Builder setAppLogoRes(int appLogoRes) {
            this.appLogoRes = appLogoRes;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setAccountLabel(String accountLabel) {
            this.accountLabel = accountLabel;
            return this;
        }

        public Builder setAccountIconRes(int accountIconRes) {
            this.accountIconRes = accountIconRes;
            return this;
        }

        public Builder setAccountHint(String accountHint) {
            this.accountHint = accountHint;
            return this;
        }

        public Builder setSmsCodeLabel(String smsCodeLabel) {
            this.smsCodeLabel = smsCodeLabel;
            return this;
        }

        public Builder setSmsCodeIconRes(int smsCodeIconRes) {
            this.smsCodeIconRes = smsCodeIconRes;
            return this;
        }

        public Builder setSmsCodeHint(String smsCodeHint) {
            this.smsCodeHint = smsCodeHint;
            return this;
        }

        public Builder setPasswordLabel(String passwordLabel) {
            this.passwordLabel = passwordLabel;
            return this;
        }

        public Builder setPasswordIconRes(int passwordIconRes) {
            this.passwordIconRes = passwordIconRes;
            return this;
        }

        public Builder setPasswordHint(String passwordHint) {
            this.passwordHint = passwordHint;
            return this;
        }

        public Builder setEditClearIconRes(int editClearIconRes) {
            this.editClearIconRes = editClearIconRes;
            return this;
        }

        public Builder setPasswordEyesRes(int passwordEyesRes) {
            this.passwordEyesRes = passwordEyesRes;
            return this;
        }

        /**
         * Passing null replaces the BOTH default with null, which getLoginType then returns.
         */
        public Builder setLoginType(LOGIN_TYPE loginType) {
            this.loginType = loginType;
            return this;
        }

        /**
         * Counts seconds, 60 by default. For example, setCountDownTime(90) makes getCountDownTime
         * return 90; no bound is applied.
         */
        public Builder setCountDownTime(int countDownTime) {
            this.countDownTime = countDownTime;
            return this;
        }

        public Builder setLoadingDialog(IProgressDialog loadingDialog) {
            this.loadingDialog = loadingDialog;
            return this;
        }

        /**
         * Replaces the default name "wd_close_icon", which matches the name of the default
         * closeIconRes drawable. setCloseIconRes does not change this name, so the two can differ.
         */
        public Builder setCloseIconName(String closeIconName) {
            this.closeIconName = closeIconName;
            return this;
        }

        public Builder setAuthLogoRes(int authLogoRes) {
            this.authLogoRes = authLogoRes;
            return this;
        }

        public Builder setAuthLogoName(String authLogoName) {
            this.authLogoName = authLogoName;
            return this;
        }

        /**
         * Takes an int even though getMobileTextSize returns float, so 18 comes back as 18.0f.
         */
        public Builder setMobileTextSize(int mobileTextSize) {
            this.mobileTextSize = mobileTextSize;
            return this;
        }

        public Builder setMobileTextColor(int mobileTextColor) {
            this.mobileTextColor = mobileTextColor;
            return this;
        }

        public Builder setLoginTextColor(int loginTextColor) {
            this.loginTextColor = loginTextColor;
            return this;
        }

        public Builder setLoginDrawableRes(int loginDrawableRes) {
            this.loginDrawableRes = loginDrawableRes;
            return this;
        }

        /**
         * Passing null leaves the first extra protocol absent, the same as never calling this.
         */
        public Builder setCusProtocol1(ProtocolBean cusProtocol1) {
            this.cusProtocol1 = cusProtocol1;
            return this;
        }

        public Builder setCusProtocol2(ProtocolBean cusProtocol2) {
            this.cusProtocol2 = cusProtocol2;
            return this;
        }


        /**
         * Each call makes a new UIConfig from the builder's current values, so one builder can
         * yield several configs that differ only in the fields changed between calls.
         */
        public UIConfig build() {
            return new UIConfig(this);
        }
    }


}
