/*
 * Runs a settings screen as the view half of a presenter pair: it shows account status rows and
 * sends each tap to another screen. The presenter answers synchronous questions such as login
 * state and cache size. It also calls back through the setup methods, which fill each row's hint
 * text and cache flags that the shared click listener reads later. initViews binds rows and
 * attaches one listener, then onFirstVisible and onResume fetch data and switch row visibility by
 * login state and user type. Taps that need a login go through checkLogin, and screens opened with
 * request code 101 cause a data refresh in onActivityResult when they return RESULT_OK.
 */
package com.telvovan.zalbelor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.ISettingsContract;
import com.telvovan.zalbelor.model.dictionary.BankDepositAccountStatusCode;
import com.telvovan.zalbelor.model.dictionary.ThemeSkinType;
import com.telvovan.zalbelor.model.dictionary.UserTypeCode;
import com.telvovan.zalbelor.model.presenter.SettingsPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomAlertDialog;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.ui.widget.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * The RouteNode path lets the router library open this screen by that string instead of by class.
 */
@RouteNode(path = "/mine/setting", desc = "设置界面")
public class SettingsActivity extends AppBaseActivity implements ISettingsContract.ISettingsView {
    /**
     * Row containers. Each row layout must hold tv_ItemName and tv_ContentHint children, which
     * setupItem and setupItemStatus look up. The Wrap layouts are parents that are shown or hidden
     * as a whole group.
     */
    private LinearLayout
            bindPhoneLayout,//绑定手机
            idCertificationLayout,//实名认证
            bankCardWrapLayout,//绑定银行卡布局
            bankCardLayout,//绑定银行卡
            messageLayout,//消息管理
            passwordLayout,//密码管理
            themeSkinLayout,//皮肤切换
            evaluateLayout,//风险承受能力评估
            clearCacheLayout,//清除缓存
            aboutLayout,//关于
            privacyLayout,//隐私政策
            userHeadLayout,//用户头像的布局
            memberTypeLayout,//特殊用户资料布局
            memberTypeWrapLayout,//特殊用户认证布局
            idCertificationWrapLayout,//个人用户特有的实名认证等的布局
            messageWrapLayout,//消息提醒布局
            guideThemeLayout,//引导切换皮肤文案
            accountSafeInsuranceLayout;//账户安全险布局

    private Space evaluateSpace;

    private TextView themeNameText;//当前皮肤名

    private ImageView headImage;//用户头像

    CustomDialog logoutDialog;//登出dialog

    private Button logoutButton;
    private TextView hintText;//风险未评估文案

    /**
     * Read once in initVariables. It picks the branch in updateLoginViews and the target screen
     * when the member-type row is tapped.
     */
    private UserTypeCode userType;//用户类型
    /**
     * Filled by presenter callbacks and only read at click time, so a tap that comes before the
     * callback sees the default false.
     */
    private boolean
            riskEvaluated = false,//标我们风险是否评估过
            bankCardBound = false,//银行卡是否绑定过
            messageClosed = false,//推送消息是否关闭
            wasLoggedIn = false;//是否已经登录

    private boolean accountSafeInsuranceReceived = false;//账户安全险是否领取 用于进行跳转

    /**
     * messageType stays 1 and vipLevel stays -1 until setupMessageStatus and setupUserVipLevel
     * run. Both are passed on unchanged to the next screen.
     */
    private int messageType = 1,//推送类型
            vipLevel = -1;//vip等级,用于账户安全险界面跳转

    @Override
    protected Object createPresenter() {
        // Goes through the overridable factory below, so a subclass can supply another presenter.
        // Every getPresenter() cast in this class assumes the result is an
        // ISettingsContract.SettingsPresenter.
        return createSettingsPresenter();
    }

    protected ISettingsContract.SettingsPresenter createSettingsPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected void initVariables() {
        // When the intent has no member-type extra, key 0 is passed to getEnumByKey.
        userType = UserTypeCode.getEnumByKey(getIntent().getIntExtra("input_member_type", 0));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //标题栏
        initTitleBar();
        //绑定Layout
        bindViews();
        //初始化点击事件
        logoutButton = findViewFromLayout(R.id.btn_Logout);
        // One listener serves every row and dispatches on view id, so a view registered here does
        // nothing unless createClickListener has a case for its id. bindViews and the logoutButton
        // lookup must run first, because these fields are null until then.
        OnClickListener onClickListener = createClickListener();
        hintText.setOnClickListener(onClickListener);
        idCertificationLayout.setOnClickListener(onClickListener);
        bindPhoneLayout.setOnClickListener(onClickListener);
        messageLayout.setOnClickListener(onClickListener);
        passwordLayout.setOnClickListener(onClickListener);
        bankCardLayout.setOnClickListener(onClickListener);
        evaluateLayout.setOnClickListener(onClickListener);
        clearCacheLayout.setOnClickListener(onClickListener);
        memberTypeLayout.setOnClickListener(onClickListener);
        logoutButton.setOnClickListener(onClickListener);
        aboutLayout.setOnClickListener(onClickListener);
        userHeadLayout.setOnClickListener(onClickListener);
        themeSkinLayout.setOnClickListener(onClickListener);
        guideThemeLayout.setOnClickListener(onClickListener);
        accountSafeInsuranceLayout.setOnClickListener(onClickListener);
        privacyLayout.setOnClickListener(onClickListener);

    }

    /**
     * 绑定Layout
     */
    private void bindViews() {
        hintText = findViewFromLayout(R.id.tv_hint);
        memberTypeLayout = findViewFromLayout(R.id.ll_MemberType);
        messageWrapLayout = findViewFromLayout(R.id.ll_messageWrap);
        memberTypeWrapLayout = findViewFromLayout(R.id.ll_MemberTypeWrap);
        idCertificationWrapLayout = findViewFromLayout(R.id.ll_IdCertificationWrap);
        idCertificationLayout = findViewFromLayout(R.id.ll_IdCertification);
        bankCardWrapLayout = findViewFromLayout(R.id.ll_BindBankCardWrap);
        bankCardLayout = findViewFromLayout(R.id.ll_BindBankCard);
        bindPhoneLayout = findViewFromLayout(R.id.ll_BindPhone);
        messageLayout = findViewFromLayout(R.id.ll_MessageManane);
        passwordLayout = findViewFromLayout(R.id.ll_PsdManane);
        evaluateLayout = findViewFromLayout(com.renrun.aphone.app.R.id.ll_evaluate);
        evaluateSpace = findViewFromLayout(R.id.sp_evaluate);
        clearCacheLayout = findViewFromLayout(R.id.ll_ClearCache);
        aboutLayout = findViewFromLayout(R.id.ll_AboutTelvovan);
        privacyLayout = findViewFromLayout(R.id.ll_privacy);
        userHeadLayout = findViewFromLayout(R.id.ll_user_head);
        headImage = findViewFromLayout(R.id.iv_head);
        themeSkinLayout = findViewFromLayout(R.id.ll_themeSkin);
        guideThemeLayout = findViewFromLayout(R.id.ll_guide_theme);
        themeNameText = findViewFromLayout(com.renrun.aphone.app.R.id.tv_theme_name);
        accountSafeInsuranceLayout = findViewFromLayout(R.id.ll_account_safe_insurance);

        // Gives each row its title and an empty, visible hint. Later status callbacks overwrite
        // that hint text and colour.
        setupItem(idCertificationLayout, "实名认证", "");
        setupItem(bindPhoneLayout, "绑定手机", "");
        setupItem(bankCardLayout, "我的银行卡", "");
        setupItem(messageLayout, "消息提醒", "");
        setupItem(passwordLayout, "密码管理", "");
        setupItem(evaluateLayout, "风险承受能力评估", "");
        setupItem(clearCacheLayout, "清理缓存", "");
        setupItem(aboutLayout, "关于", "");
        setupItem(accountSafeInsuranceLayout, "账户安全险", "");
        setupItem(privacyLayout, "示例网隐私政策协议", "");
        // The action label is joined on with a leading space, so the span below can count back
        // from the end.
        String diagFull = "示例网为您量身打造了风险承受能力评估体系,请您完成评估,以获得最佳的出借体验。" + " " + "立即评估 >";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(diagFull);
        // The span covers the last " 立即评估 >".length() = 7 characters: the space, four characters,
        // a space and ">". That colours the call to action blue and leaves the sentence before it
        // in the default colour.
        spannableString.setSpan(new ForegroundColorSpan(mRes.getColor(R.color.bgDefaultBlue)), diagFull.length() - " 立即评估 >".length(), diagFull.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintText.setText(spannableString);

    }

    //首次显示时根据登录状态更新界面
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Saved so that onResume can spot a login that happened while the user was on another
        // screen.
        wasLoggedIn = ((ISettingsContract.SettingsPresenter) getPresenter()).isLogin();
        updateLoginViews(wasLoggedIn);
    }

    private void updateLoginViews(boolean isLogin) {
        if (isLogin) {
            // NORMAL hides the member-type group. COMPATRIOT and COMPANY relabel that row, hide
            // the personal ID-verification group and ask the presenter to initBankDeposit. Only
            // these three cases are handled.
            switch (userType) {
                case NORMAL:
                    memberTypeWrapLayout.setVisibility(View.GONE);
                    break;
                case COMPATRIOT://港澳台
                    setupItem(memberTypeLayout, "非大陆用户资料", "");
                    idCertificationWrapLayout.setVisibility(View.GONE);
                    ((ISettingsContract.SettingsPresenter) getPresenter()).initBankDeposit();
                    break;
                case COMPANY://企业
                    setupItem(memberTypeLayout, "企业用户资料", "");
                    idCertificationWrapLayout.setVisibility(View.GONE);
                    ((ISettingsContract.SettingsPresenter) getPresenter()).initBankDeposit();
                    break;
            }
            // These account-only rows are shown for every user type once the user is logged in.
            // The head image is requested here and arrives later through setupUserHead.
            messageWrapLayout.setVisibility(View.VISIBLE);
            themeSkinLayout.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
            evaluateLayout.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
            evaluateSpace.setVisibility(View.VISIBLE);
            ((ISettingsContract.SettingsPresenter) getPresenter()).getUserHeadImg();
        } else {
            // When logged out, account rows and the logout button are hidden. The ID and phone
            // rows are reset through the same setters the presenter uses.
            memberTypeWrapLayout.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            evaluateSpace.setVisibility(View.GONE);
            setupRealAuthStatus(false);
            setupPhoneBindStatus("");
            themeSkinLayout.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
        }
        // Runs in both branches, so the cache row always shows the size the presenter reports at
        // this moment.
        setupItemStatus(clearCacheLayout, false, ((ISettingsContract.SettingsPresenter) getPresenter()).getTotalCacheSize());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume while logged in, a loading dialog is shown and user info, message
        // settings and insurance status are fetched again, so changes made on other screens show
        // up here.
        if (((ISettingsContract.SettingsPresenter) getPresenter()).isLogin()) {
            showLoadingDialog(null);
            ((ISettingsContract.SettingsPresenter) getPresenter()).getUserInfo();
            ((ISettingsContract.SettingsPresenter) getPresenter()).getMessageSetting();
            ((ISettingsContract.SettingsPresenter) getPresenter()).checkAccountSafeInsurance();
        }
        //更新主题名称
        int level = AppPreferences.getInstance(mContext).getUserThemeSkin();
        // Read from preferences on each resume, so a skin picked on the theme screen shows its
        // name as soon as the user returns.
        themeNameText.setText(ThemeSkinType.getEnumByLevel(level).getThemeName());

        // Only a change to logged in redraws the views. For example, wasLoggedIn is false, the
        // user logs in from the login prompt, and isLogin() is now true, so updateLoginViews(true)
        // runs and wasLoggedIn becomes true. A logout ends the screen through onLogout instead.
        if (wasLoggedIn != ((ISettingsContract.SettingsPresenter) getPresenter()).isLogin()) {
            if (((ISettingsContract.SettingsPresenter) getPresenter()).isLogin()) {
                updateLoginViews(((ISettingsContract.SettingsPresenter) getPresenter()).isLogin());
                wasLoggedIn = ((ISettingsContract.SettingsPresenter) getPresenter()).isLogin();
            }
        }
    }

    @Override
    public void setupUserHead(String userHead) {
        // Loads the URL as a circular image and uses the default head drawable as its placeholder.
        GlideWrapper.loadCircleImage(mContext, headImage, userHead, R.drawable.ic_default_user_head);
    }

    @Override
    public void setupUserVipLevel(int level) {
        // Kept only so that openAccountSafeInsurance can pass it on. Until this runs it stays -1.
        vipLevel = level;
    }

    @Override
    public void setupAccountSafeInsuranceReceived(boolean received) {
        accountSafeInsuranceReceived = received;
    }

    /**
     * 初始化实名认证信息
     */
    @Override
    public void setupRealAuthStatus(boolean isAuth) {
        // An unverified user gets the blue "must act" colour. A verified one gets the grey hint
        // colour.
        setupItemStatus(idCertificationLayout, !isAuth, isAuth ? "已认证" : "未认证");
    }

    /**
     * 初始化是否绑定银行卡
     *
     * @param hasBound 是否绑定银行卡
     */
    @Override
    public void setupBankCardBindStatus(boolean hasBound) {
        // The bank card group stays hidden until this callback first arrives. The stored flag
        // tells the bank card screen which state to open in.
        this.bankCardBound = hasBound;
        bankCardWrapLayout.setVisibility(View.VISIBLE);
        setupItemStatus(bankCardLayout, !hasBound, hasBound ? "已绑定" : "未绑定");
    }

    @Override
    public void setupPhoneBindStatus(String phone) {
        // The first call is replaced by the branch below, which sets the final text and colour.
        final boolean isBinded = CommonUtils.isMobileNumber(phone);
        setupItemStatus(bindPhoneLayout, !isBinded, isBinded ? phone : "未绑定");
        if (isBinded) {
            ImageView rightArrowImage = bindPhoneLayout.findViewById(R.id.iv_RightArrow);
            rightArrowImage.setVisibility(View.GONE);
            bindPhoneLayout.setEnabled(false);
            // Masks the middle digits. For an 11-digit number such as 12345678901, characters 0-2
            // and 7 onward are kept, giving 123****8901. This relies on the string being at least
            // 7 characters long, which it must be because isMobileNumber accepted it. A bound row
            // also loses its arrow and stops taking taps.
            setupItemStatus(bindPhoneLayout, false, phone.substring(0, 3) + "****" + phone.substring(7));
        } else {
            setupItemStatus(bindPhoneLayout, true, "未绑定");
        }
    }

    @Override
    public void setupSpecialBankDepositStatus(boolean bound, String statusString) {
        // bound is passed as the isMust flag, so true gives blue text and false gives grey.
        setupItemStatus(memberTypeLayout, bound, statusString);
    }

    /**
     * 是否风险评估了
     *
     * @param evaluated 是否风险评估了
     */
    @Override
    public void setupRiskReport(boolean evaluated, String riskRate) {
        // This flag decides which page the evaluate row opens. If the user has been evaluated but
        // riskRate is empty, the row keeps whatever hint it had before.
        this.riskEvaluated = evaluated;
        if (evaluated) {
            hintText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(riskRate))
                setupItem(evaluateLayout, "风险承受能力评估", riskRate);
        } else {
            hintText.setVisibility(View.VISIBLE);
            setupItem(evaluateLayout, "风险承受能力评估", "未测评");
        }
    }

    /**
     * 是否开启消息提醒
     *
     * @param open 是否关闭消息提醒
     */
    @Override
    public void setupMessageStatus(boolean open, int type) {
        // A true first argument is stored in messageClosed and shown as closed, despite the
        // parameter name. Both values go to the message switch screen when the row is tapped.
        this.messageClosed = open;
        this.messageType = type;
        setupItemStatus(messageLayout, false, open ? "已关闭" : "已开启");
    }

    @Override
    public void onLogout() {
        // Called once the presenter's logout is done, so logging out always closes this screen.
        finish();
    }

    /**
     * Sets the row title and hint and makes sure the hint is visible. The colour is left as it is,
     * unlike in setupItemStatus.
     */
    private void setupItem(LinearLayout ll, String itemName, String text) {
        ((TextView) ll.findViewById(R.id.tv_ItemName)).setText(itemName);
        TextView tv_ContentHint = ll.findViewById(R.id.tv_ContentHint);
        tv_ContentHint.setText(text);
        tv_ContentHint.setVisibility(View.VISIBLE);
    }

    /**
     * isMust picks the colour: blue marks something the user still has to do, grey marks settled
     * or plain information.
     */
    private void setupItemStatus(LinearLayout ll, boolean isMust, String hint) {
        TextView tv_ContentHint = ll.findViewById(R.id.tv_ContentHint);
        if (isMust) {
            tv_ContentHint.setTextColor(mRes.getColor(R.color.textDefaultBlueColor));
        } else {
            tv_ContentHint.setTextColor(mRes.getColor(R.color.textDefaultHintGrayColor));
        }
        tv_ContentHint.setText(hint);
        tv_ContentHint.setVisibility(View.VISIBLE);

    }

    //标题栏
    private void initTitleBar() {
        // The back arrow in the title bar just finishes the activity.
        LinearLayout title = findViewFromLayout(R.id.rl_Title);
        ((TextView) title.findViewById(com.renrun.aphone.app.R.id.tv_TitleName)).setText("设置");

        title.findViewById(com.renrun.aphone.app.R.id.iv_Left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 点击事件
     */
    private OnClickListener createClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows marked with checkLogin send a logged-out user to the login prompt (request
                // 101) instead of doing their action.
                switch (v.getId()) {
                    case R.id.ll_user_head://更换头像
                        if (checkLogin()) {
                            requestImagePermissions();
                        }
                        break;
                    case R.id.ll_themeSkin://切换皮肤
                        ActivityNavigator.openThemeSkin(SettingsActivity.this);
                        break;
                    case com.renrun.aphone.app.R.id.ll_evaluate://风险评估
                        // An evaluated user gets the result page, whose path ends in the uid from
                        // AppPreferences. Anyone else gets the assessment page.
                        String url = riskEvaluated ?
                                "https://mobilegt.lender.example/api/v2/h5/risk/evaluation/result/" + AppPreferences.getInstance(SettingsActivity.this).getUid() + "?container=1" :
                                "https://static1.lender.example/static/common/lenderApp/appH5/RiskReport/?container=1";
                        ActivityNavigator.openWebPage(SettingsActivity.this, url);
                        break;
                    case R.id.tv_hint://立即测评
                        // The hint always opens the assessment page, whatever riskEvaluated holds.
                        ActivityNavigator.openWebPage(SettingsActivity.this, "https://static1.lender.example/static/common/lenderApp/appH5/RiskReport/?container=1");
                        break;
                    case R.id.ll_IdCertification://实名认证
                        if (checkLogin()) {
                            // A verified user opens the identification info screen with name and
                            // id from the presenter. Otherwise the presenter's deposit-account
                            // exception handling decides what to show.
                            if (((ISettingsContract.SettingsPresenter) getPresenter()).getRealAuthStatus()) {
                                String userName = ((ISettingsContract.SettingsPresenter) getPresenter()).getUserName();
                                ActivityNavigator.openIdentificationInfo(mContext, userName, ((ISettingsContract.SettingsPresenter) getPresenter()).getUserId());
                            } else {
                                ((ISettingsContract.SettingsPresenter) getPresenter()).handleBankDepositAccountException();
                            }
                        }
                        break;
                    case R.id.ll_BindPhone://绑定手机
                        if (checkLogin()) {
                            ActivityNavigator.openBindPhoneFlow(mContext);
                        }
                        break;
                    case R.id.ll_BindBankCard://绑定银行卡
                        if (checkLogin()) {
                            // The dialog covers the deposit-account check. Only a valid account
                            // opens the bank card screen, with request 101 so a successful return
                            // refreshes user info. The invalid branch does nothing here.
                            showLoadingDialog(null);
                            ((ISettingsContract.SettingsPresenter) getPresenter()).isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
                                @Override
                                public void onAccountValid() {
                                    ActivityNavigator.openBankCardBinded(mContext, bankCardBound, 101);
                                }

                                @Override
                                public void onAccountInvalid(String accountStatusCode, String message) {
                                }
                            });
                        }
                        break;
                    case R.id.ll_ClearCache://清除缓存
                        ((ISettingsContract.SettingsPresenter) getPresenter()).clearAllCache();
                        // The size is read again after clearing, so the row shows what is left
                        // rather than a fixed zero.
                        setupItemStatus(clearCacheLayout, false, ((ISettingsContract.SettingsPresenter) getPresenter()).getTotalCacheSize());
                        showToast("缓存已清空");
                        break;
                    case R.id.ll_MemberType://非大陆用户,企业用户
                        // In both branches, an account that is not opened yet starts the
                        // registration flow and any other status opens the result screen. NORMAL
                        // has no case, and its row group is hidden anyway.
                        BankDepositAccountStatusCode status = BankDepositAccountStatusCode.getEnumByKey(((ISettingsContract.SettingsPresenter) getPresenter()).getBankDepositAccountStatus());
                        switch (userType) {
                            case COMPATRIOT:
                                if (status == BankDepositAccountStatusCode.DEPOSIT_STATUS_NOT_OPEN) {
                                    ActivityNavigator.openCompatriotRegFlow(mContext, true);
                                } else {
                                    ActivityNavigator.openCompatriotRegResult(mContext);
                                }
                                break;
                            case COMPANY:
                                if (status == BankDepositAccountStatusCode.DEPOSIT_STATUS_NOT_OPEN) {
                                    ActivityNavigator.openCompanyRegFlow(mContext, true);
                                } else {
                                    ActivityNavigator.openCompanyRegResult(mContext);
                                }
                                break;
                        }
                        break;
                    case R.id.ll_MessageManane://消息设置
                        // Passes the cached flags, so the screen opens with the defaults if
                        // setupMessageStatus has not run yet.
                        ActivityNavigator.openMessageSwitch(mContext, messageClosed, messageType);
                        break;
                    case R.id.ll_PsdManane://密码管理
                        if (checkLogin())
                            ActivityNavigator.openPasswordManage(mContext, ((ISettingsContract.SettingsPresenter) getPresenter()).getHasPayPsd());
                        break;
                    case R.id.ll_AboutTelvovan://关于
                        ActivityNavigator.openAboutTelvovan(mContext);
                        break;
                    case R.id.btn_Logout://退出登录
                        showLogoutDialog();
                        break;
                    case R.id.ll_account_safe_insurance://账户安全险
                        openAccountSafeInsurance();
                        break;
                    case R.id.ll_privacy:
                        // The page address is built from a fixed base plus the privacy_policy
                        // string resource.
                        ActivityNavigator.openWebPage(mContext, "https://mobilegt.lender.example/" + getResources().getString(R.string.privacy_policy));
                        break;
                    case R.id.ll_guide_theme:
                        //隐藏皮肤引导
                        guideThemeLayout.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    //检验登陆状态
    private boolean checkLogin() {
        // Returns the login state and, when logged out, opens the login prompt with request 101.
        // onActivityResult then refreshes data if login succeeds.
        boolean isLogin = ((ISettingsContract.SettingsPresenter) getPresenter()).isLogin();
        if (!isLogin) {
            ActivityNavigator.openLoginConfirm(mContext, 101);
        }
        return isLogin;
    }


    //退出登录
    private void showLogoutDialog() {
        // The dialog is built once and reused. Its listeners use the field, so they always act on
        // this same instance.
        if (logoutDialog == null) {
            logoutDialog = new CustomDialog();
            logoutDialog.setMessage("您确认要退出当前账户？");
            logoutDialog.setLeftButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logoutDialog.dismiss();
                }
            });
            logoutDialog.setLeftButtonText("取消");
            logoutDialog.setRightButtonListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming dismisses the dialog and shows the loading dialog. The presenter
                    // then logs out, which ends in onLogout finishing the screen.
                    logoutDialog.dismiss();
                    showLoadingDialog(null);
                    ((ISettingsContract.SettingsPresenter) getPresenter()).logout();
                }
            });
            logoutDialog.setRightButtonText("确认");
        }
        // Stops a second show() of a DialogFragment that is already added, for example after a
        // fast double tap, which FragmentManager would reject.
        if (!logoutDialog.isVisible() && !logoutDialog.isAdded()) {
            logoutDialog.show(getSupportFragmentManager(), logoutDialog.getClass().getSimpleName());
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling.
        super.onBackPressed();
    }

    /**
     * 请求图片相关权限
     */
    private void requestImagePermissions() {
        // With several permissions, RxPermissions.request emits a single Boolean that is true only
        // when every one of them is granted.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            openImagePicker();
                        } else {
                            // If either permission is refused, the user is offered a way into the
                            // app's system settings instead of the picker.
                            showPermissionDialog(SettingsActivity.this);
                        }
                    }
                });
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // Sets up the picker for one image with camera capture through the given FileProvider
        // authority and rectangular cropping. forResult then emits the chosen paths.
        new Matisse(this)
                .choose(MimeType.ofImage(), false)
                .countable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.renrun.aphone.app.provider"))
                .maxSelectable(1)
                .spanCount(1)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .crop(true)
                .cropStyle(CropImageView.Style.RECTANGLE)
                .captureLayout(R.layout.item_photo_capture)
                .forResult()
                .map(new Func1<List<String>, List<File>>() {
                    @Override
                    public List<File> call(List<String> strings) {
                        // An empty or null path list maps to null rather than an empty list, and
                        // that null is what uploadUserHeadImg receives.
                        List<File> files = null;
                        if (strings != null && !strings.isEmpty()) {
                            files = new ArrayList<>();
                            for (String str : strings) {
                                files.add(new File(str));
                            }
                        }
                        return files;
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<File>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<File> files) {
                        ((ISettingsContract.SettingsPresenter) getPresenter()).uploadUserHeadImg(files);
                    }
                });
    }

    /**
     * 权限未开启时需要进入设置进行开启权限
     */
    public void showPermissionDialog(final Context context) {
        // The right button opens this app's system details page, using a package: URI built from
        // the context's package name, where permissions can be turned on.
        new CustomAlertDialog.Builder(context)
                .setTitle("提示:")
                .setMessage(context.getResources().getString(R.string.permission_msg))
                .setLeftButtonText("取消")
                .setRightButtonText("设置")
                .setRightButtonListener(new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setLeftButtonListener(new CustomAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is shared by the login prompt and the bank card screen. A RESULT_OK from
        // either one refreshes user info and the head image, and all other results are ignored.
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    showLoadingDialog(null);
                    //刷新用户信息
                    ((ISettingsContract.SettingsPresenter) getPresenter()).getUserInfo();
                    //获取用户头像
                    ((ISettingsContract.SettingsPresenter) getPresenter()).getUserHeadImg();
                }
                break;
        }
    }

    /**
     * Runs the same deposit-account check as the bank card row. A valid account opens the
     * insurance screen with the cached received flag and vipLevel, which is still -1 if no level
     * has been reported yet.
     */
    private void openAccountSafeInsurance() {
        showLoadingDialog(null);
        ((ISettingsContract.SettingsPresenter) getPresenter()).isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
            @Override
            public void onAccountValid() {
                ActivityNavigator.openAccountSafety(mContext, accountSafeInsuranceReceived, vipLevel);
            }

            @Override
            public void onAccountInvalid(String accountStatusCode, String message) {

            }
        });
    }
}
