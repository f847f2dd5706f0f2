/*
 * Runs phone login and registration as a chain of fragments in fl_FragmentContainer, driven by the
 * register-flow presenter. The first step, InputLoginNameFrag, is placed without a back stack
 * entry. Each later step is pushed with one, so back returns to the previous step, and a back
 * stack listener swaps the close icon for a back arrow. The presenter moves between steps through
 * the view methods here and opens the registration, bind-mobile and upgrade dialogs. The flow ends
 * with finishWithSuccess, whose one-account query leads to checkOneAccountSuccess. A screen
 * returning RESULT_OK for request code 10086 also ends the flow that way.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IRegisterFlowContract;
import com.telvovan.zalbelor.model.bean.LoginConfirmSuccessBean;
import com.telvovan.zalbelor.model.bean.ProtocolBean;
import com.telvovan.zalbelor.model.bean.WebFragmentRefreshEvent;
import com.telvovan.zalbelor.model.presenter.RegisterFlowPresenterImpl;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.dialog.PrivacyDialog;
import com.telvovan.zalbelor.ui.fragment.InputLoginNameFrag;
import com.telvovan.zalbelor.ui.fragment.InputLoginPsdFrag;
import com.telvovan.zalbelor.ui.fragment.RegOneAccountLoginPswFragment;
import com.telvovan.zalbelor.ui.fragment.RegSetLoginPsdFrag;
import com.telvovan.zalbelor.ui.fragment.RegVerifyPhoneNumFrag;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LoginOrRegFlowActivity extends AppBaseActivity<IRegisterFlowContract.RegisterFlowPresenter> implements
        IRegisterFlowContract.IRegisterFlowView {

    /**
     * Static flag that is true from initViews until onDestroy; every instance shares this one
     * value, and other classes can read it.
     */
    public static boolean isActive;

    private FragmentManager fragmentManager;

    @Override
    protected IRegisterFlowContract.RegisterFlowPresenter createPresenter() {
        return createRegisterFlowPresenter();
    }

    protected IRegisterFlowContract.RegisterFlowPresenter createRegisterFlowPresenter() {
        return new RegisterFlowPresenterImpl(this);
    }

    @Override
    protected void initVariables() {
        fragmentManager = getSupportFragmentManager();
        ignoreGesturePsd();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register_flow;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        isActive = true;
        initTitleBar();
        // Added before the first step is placed, so later back stack changes update the title bar
        // icon.
        fragmentManager.addOnBackStackChangedListener(createBackStackListener());
        showInputLoginNameFragment();
    }

    private LinearLayout titleLayout;
    private TextView titleView;
    private ImageView backButton;

    private void initTitleBar() {
        titleLayout = (LinearLayout) findViewFromLayout(R.id.rl_Title);
        titleLayout.setBackgroundResource(R.color.bgGlobalDefaultWhite);
        titleView = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        titleView.setText("手机快速登录/注册");
        backButton = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        backButton.setImageResource(R.drawable.ic_common_black_close);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    public IRegisterFlowContract.RegisterFlowPresenter getRegisterPresenter() {
        return getPresenter();
    }

    /**
     * Unlike the later steps, the entry step uses replaceFragment instead of the back-stack
     * variant and gets no bundle.
     */
    public void showInputLoginNameFragment() {
        FragmentNavigator.replaceFragment(fragmentManager, InputLoginNameFrag.class,
                R.id.fl_FragmentContainer, null);
    }

    /**
     * Pushes the password step and passes the login name and phone number under input_login_name
     * and input_phone_num.
     */
    @Override
    public void replaceInputLoginPsdFrag(String loginName, String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("input_login_name", loginName);
        bundle.putString("input_phone_num", phoneNum);
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, InputLoginPsdFrag.class,
                R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void showPrivacyDialog(String tag) {
        // Three protocol entries, each with a display title and a URL built from the base web
        // address plus a string resource path.
        ArrayList<ProtocolBean> protocols = new ArrayList<>();
        protocols.add(new ProtocolBean("《安盈宝注册服务协议》", "https://mobile.lending.example/" +
                getResources().getString(R.string.web_register_contract)));
        protocols.add(new ProtocolBean("《一账通用户服务协议》", "https://mobile.lending.example/" +
                getResources().getString(R.string.one_account_contract)));
        protocols.add(new ProtocolBean("《安盈宝用户隐私协议》", "https://mobile.lending.example/" +
                getResources().getString(R.string.privacy_policy)));
        // The tag goes only to the second listener; the dialog is added under the tag
        // privacyDialog.
        PrivacyDialog.Companion.newInstance(getString(R.string.str_privacy_dialog_msg), protocols,
                new LoginOrRegClickListener(this), new LoginOrRegTaggedClickListener(this, tag))
                .showAllowingStateLoss(getSupportFragmentManager(), "privacyDialog");
    }

    /**
     * 第一个界面，手机号码或用户名输入框
     */
    final void resetNextButton(View resetBtn) {
        // Through setInputNameButtonEnabled, this sets the name-input fragment's protocol check
        // state to false.
        setInputNameButtonEnabled(false);
    }

    /**
     * 第一个界面，手机号码或用户名输入框
     */
    final void onNextClick(String loginName, View nextBtn) {
        // An empty or null name only shows a toast. Otherwise the protocol check is set, the
        // loading dialog opens and the presenter checks whether the name is registered.
        if (!TextUtils.isEmpty(loginName)) {
            setInputNameButtonEnabled(true);
            showLoadingDialog(null);
            getPresenter().isRegistered(loginName);
        } else {
            showToast("请输入用户名/手机号码");
        }
    }

    /**
     * Finds the fragment by its class's simple name as tag and does nothing if it is missing or
     * not visible, for example after a later step has replaced it.
     */
    private void setInputNameButtonEnabled(boolean isEnabled) {
        InputLoginNameFrag inputLoginNameFrag =
                (InputLoginNameFrag) fragmentManager.findFragmentByTag(InputLoginNameFrag.class.getSimpleName());
        if (inputLoginNameFrag != null && inputLoginNameFrag.isVisible()) {
            inputLoginNameFrag.setProtocolChecked(isEnabled);
        }
    }

    @Override
    public void replaceVerifyPhoneCode(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putString("input_phone_num", phoneNum);
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, RegVerifyPhoneNumFrag.class,
                R.id.fl_FragmentContainer, bundle);
    }

    /**
     * Uses the same four bundle keys as replaceRegOneAccount; the two methods differ only in the
     * fragment class they push.
     */
    @Override
    public void replaceSetPassword(String phoneNum, String phoneCode, String token, String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString("input_phone_num", phoneNum);
        bundle.putString("input_phone_code", phoneCode);
        bundle.putString("input_token", token);
        bundle.putString("input_event_type", eventType);
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, RegSetLoginPsdFrag.class,
                R.id.fl_FragmentContainer, bundle);
    }

    @Override
    public void replaceRegOneAccount(String phoneNum, String phoneCode, String token, String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString("input_phone_num", phoneNum);
        bundle.putString("input_phone_code", phoneCode);
        bundle.putString("input_token", token);
        bundle.putString("input_event_type", eventType);
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, RegOneAccountLoginPswFragment.class,
                R.id.fl_FragmentContainer, bundle);
    }

    /**
     * Passes the image-code bitmap to the password fragment if it exists; otherwise the call has
     * no effect.
     */
    @Override
    public void showInputImageCodeDialog(Bitmap bitmap) {
        InputLoginPsdFrag inputLoginPswFrag =
                (InputLoginPsdFrag) fragmentManager.findFragmentByTag(InputLoginPsdFrag.class.getSimpleName());
        if (inputLoginPswFrag != null) {
            inputLoginPswFrag.showImageCodeDialog(bitmap);
        }
    }

    @Override
    public void finishWithSuccess(String token) {
        showLoadingDialog(null);
        getPresenter().queryOneAccountAfterLogin(token);
    }

    @Override
    public void checkOneAccountSuccess() {
        // The login flag is stored before the two events are posted and before the gesture
        // password setup screen opens.
        AppPreferences.getInstance(this).setLogin(true);
        //发送刷新消息，打开手势密码设置页
        EventBus.getDefault().post(new WebFragmentRefreshEvent());
        EventBus.getDefault().post(new LoginConfirmSuccessBean());
        ActivityNavigator.openGesturePsdSet(mContext);
        // RESULT_OK with an empty Intent tells the caller that login succeeded. Calling
        // overridePendingTransition right after finish sets this screen's exit to a slide down.
        setResult(RESULT_OK, new Intent());
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_to_bottom);

    }

    /**
     * The null check covers calls made before initTitleBar has bound titleView.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
    }

    /**
     * Only the name-input fragment's visibility matters. If it is visible, the first step's title
     * and the close icon come back. If it is hidden, the back arrow is shown and the current title
     * stays. If the fragment or the button is missing, nothing changes.
     */
    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                InputLoginNameFrag inputLoginNameFrag =
                        (InputLoginNameFrag) fragmentManager.findFragmentByTag(InputLoginNameFrag.class
                                .getSimpleName());
                if (inputLoginNameFrag != null && backButton != null) {
                    if (inputLoginNameFrag.isVisible()) {
                        setTitle("手机快速登录/注册");
                        backButton.setImageResource(R.drawable.ic_common_black_close);
                    } else {
                        backButton.setImageResource(R.drawable.ic_common_back_common);
                    }
                }
            }
        };
    }

    /**
     * Each field holds the last dialog built, so a repeated call while that dialog is still added
     * reuses it instead of stacking a second copy.
     */
    private CustomDialog regDialog;//注册弹框
    private CustomDialog bindMobileDialog;//绑定手机弹框
    private CustomDialog upgradeDialog;

    @Override
    public void showRegDialog(String message, final String userName, final String password) {
        // A dialog not on screen is built anew, so its message and listener use this call's
        // arguments.
        if (regDialog == null || !regDialog.isAdded()) {
            // The dialog is built with this call's message and credentials. Its button dismisses
            // it and calls login again with userName and password, an empty string and false.
            regDialog = new CustomDialog();
            regDialog.setMessage(message);
            regDialog.setMessageGravity(Gravity.LEFT);
            regDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    regDialog.dismiss();
                    getPresenter().login(userName, password, "", false);
                }
            });
            regDialog.setRightButtonText("我知道了");
        }
        // isAdded already covers a visible dialog. show adds the dialog under its class's simple
        // name, and VdsAgent.showDialogFragment then reports it to the GrowingIO agent.
        if (!regDialog.isVisible() && !regDialog.isAdded()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            String simpleName = regDialog.getClass().getSimpleName();
            regDialog.show(supportFragmentManager, simpleName);
            VdsAgent.showDialogFragment(regDialog, supportFragmentManager, simpleName);
        }
    }

    /**
     * Follows the same reuse rule as showRegDialog: while the dialog is added, a new call keeps
     * the hasPhone and phoneNum captured when the dialog was built.
     */
    @Override
    public void showToBindMobileDialog(final boolean hasPhone, final String phoneNum) {
        if (bindMobileDialog == null || !bindMobileDialog.isAdded()) {
            bindMobileDialog = new CustomDialog();
            bindMobileDialog.setMessage("2017年11月10日起,安盈宝上线一账通功能,所有绑定手机号的原账号将升级为一账通账号");
            bindMobileDialog.setMessageGravity(Gravity.LEFT);
            bindMobileDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // After dismissing, opens the bind-mobile screen for request code 10086,
                    // passing the phone number only when hasPhone is true and an empty string
                    // otherwise.
                    bindMobileDialog.dismiss();
                    //跳转到绑定手机界面，没有手机号时传空
                    ActivityNavigator.openOneAccountBindMobile(LoginOrRegFlowActivity.this, hasPhone ? phoneNum : "",
                            10086);
                }
            });
            bindMobileDialog.setRightButtonText("去升级");
        }
        if (!bindMobileDialog.isVisible() && !bindMobileDialog.isAdded()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            String simpleName = bindMobileDialog.getClass().getSimpleName();
            bindMobileDialog.show(supportFragmentManager, simpleName);
            VdsAgent.showDialogFragment(bindMobileDialog, supportFragmentManager, simpleName);
        }
    }

    /**
     * The dialog has two click targets. The button either upgrades through the presenter or, when
     * canUpgrade is false, opens bind-mobile with no number. Tapping the message opens the
     * one-account service agreement page.
     */
    @Override
    public void showUpgradeDialog(final boolean canUpgrade) {
        if (upgradeDialog == null || !upgradeDialog.isAdded()) {
            upgradeDialog = new CustomDialog();
            // The message is set as HTML so the font tag colours the agreement title inside it.
            upgradeDialog.setHtmlMessage("2017年11月10日起,安盈宝上线一账通功能,您使用原账号登陆安盈宝旗下任一平台,完成手机认证后," +
                    "系统将同步您的当前登录密码至全平台,账号自动升级为一账通账号。点击我知道了即代表您同意<font color=\"#44B2F7\">《一账通用户服务协议》</font>");
            upgradeDialog.setMessageGravity(Gravity.LEFT);
            upgradeDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    upgradeDialog.dismiss();
                    // canUpgrade is the one of the call that built the dialog shown.
                    if (canUpgrade) {
                        showLoadingDialog(null);
                        getPresenter().upgradeOneAccount();
                    } else {
                        //跳转到绑定手机界面，传空手机号
                        ActivityNavigator.openOneAccountBindMobile(LoginOrRegFlowActivity.this, "",
                                10086);
                    }
                }
            });
            upgradeDialog.setRightButtonText("我知道了");
            upgradeDialog.setMessageClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    //查看一账通用户服务协议
                    ActivityNavigator.openWebPage(LoginOrRegFlowActivity.this, "https://mobile.lending.example/" +
                            getResources().getString(R.string.one_account_contract));
                }
            });
        }
        if (!upgradeDialog.isVisible() && !upgradeDialog.isAdded()) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            String simpleName = upgradeDialog.getClass().getSimpleName();
            upgradeDialog.show(supportFragmentManager, simpleName);
            VdsAgent.showDialogFragment(upgradeDialog, supportFragmentManager, simpleName);
        }
    }

    @Override
    public void setLoginBtnEnable(boolean isEnable) {
        InputLoginPsdFrag loginPswFrag = (InputLoginPsdFrag) fragmentManager.findFragmentByTag(
                InputLoginPsdFrag.class.getSimpleName());
        if (loginPswFrag != null) {
            loginPswFrag.setLoginEnabled(isEnable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10086 with RESULT_OK counts; for example, returning with RESULT_CANCELED
        // leaves the flow on its current step. The break after the case block keeps it from
        // falling through to default.
        switch (requestCode) {
            case 10086: {
                if (resultCode == RESULT_OK) {
                    checkOneAccountSuccess();
                }
            }
            break;
            default:
                break;
        }
    }
}
