/*
 * Runs the balance screen: a title bar, the balance figure, an optional notice strip, and entries
 * for withdraw, recharge, deposit balance, withdrawal instructions and auto-tender. It implements
 * the view side of IMyBalanceActContract, and its presenter comes from createPresenter.
 * onFirstVisible asks the presenter for the balance and the notice, and setupBalance and
 * setupActiveNotice put the results on screen. Withdraw, recharge and auto-tender clicks first ask
 * the presenter whether the bank deposit account is registered, and go on only in onAccountValid.
 * A recharge guide overlay is shown 300 ms later when the screen is opened with showGuidance 1 or
 * when a sticky H5ShowGuidanceEvent of type 2 arrives. EventBus registration in initViews is
 * paired with unregistration in onDestroy.
 */
package com.telvovan.zalbelor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.router.facade.annotation.Autowired;
import com.luojilab.router.facade.annotation.RouteNode;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.contract.IMyBalanceActContract;
import com.telvovan.zalbelor.model.bean.H5ShowGuidanceEvent;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.model.presenter.MyBalancePresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.views.GuideBackgroundComponent;
import com.telvovan.zalbelor.ui.views.guideview.GuideBuilder;
import com.telvovan.zalbelor.ui.views.guideview.GuideView;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/mine/balance", desc = "我的余额")
public class MyBalanceActivity extends AppBaseActivity implements IMyBalanceActContract.IMyBalanceView{

    /**
     * Delegates to the protected createMyAssetPresenter, so a subclass can swap the presenter by
     * overriding that one method; every later getPresenter() result is cast back to
     * MyAssetPresenter.
     */
    @Override
    protected IMyBalanceActContract.MyAssetPresenter createPresenter() {
        return createMyAssetPresenter();
    }

    private TextView balanceText;

    private LinearLayout activeLayout;

    private TextView activeContentText;

    /**
     * Link for the current notice, stored by setupActiveNotice only when its message is non-empty;
     * a click on the notice opens it only if it is non-empty, so a null or empty url does nothing.
     */
    private String activeUrl;

    /**
     * Matched in onActivityResult; withdrawRequestCode is also passed to the presenter's
     * getBankCardInfo when a withdrawal starts.
     */
    private final int rechargeRequestCode = 101;
    private final int withdrawRequestCode = 102;

    /**
     * Filled in by the router injector from the "isShowGuidance" extra before initViews reads it;
     * only the value 1 shows the guide, and 0 is used when the extra is missing.
     */
    @Autowired
    int showGuidance = 0;

    @Override
    protected void initVariables() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_balance;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();

        TextView withdrawText = (TextView) findViewFromLayout(R.id.tv_Withdraw);
        TextView rechargeText = (TextView) findViewFromLayout(R.id.tv_Recharge);
        TextView depositText = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_depositBalance);
        TextView withdrawInstructionText = (TextView) findViewFromLayout(R.id.tv_WithdrawInstructions);
        TextView autoTenderHint = (TextView) findViewFromLayout(R.id.tv_AutoTenderlHint);
        balanceText = (TextView) findViewFromLayout(R.id.tv_Balance);
        activeLayout = (LinearLayout) findViewFromLayout(com.renrun.aphone.app.R.id.ll_active);
        activeContentText = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_ActiveContent);
        ImageView closeActiveImage = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_CloseActive);

        StaticConfigManager configManager = StaticConfigManager.getInstance(mContext);
        configManager.getFloat(StaticConfigKey.AUTO_TENDER_MAX_ANNUALYIELD);
        autoTenderHint.setText("现在设置余额自动投标，资金不站岗 >");

        View.OnClickListener clickListener = createClickListener();
        withdrawText.setOnClickListener(clickListener);
        rechargeText.setOnClickListener(clickListener);
        depositText.setOnClickListener(clickListener);
        withdrawInstructionText.setOnClickListener(clickListener);
        autoTenderHint.setOnClickListener(clickListener);
        activeLayout.setOnClickListener(clickListener);
        closeActiveImage.setOnClickListener(clickListener);
        // Registered only after balanceText is assigned, because the subscriber is sticky: an
        // event posted earlier can be delivered during register(), and onEvent posts on
        // balanceText.
        EventBus.getDefault().register(this);

        // The guide is not built inside initViews; it is posted through balanceText's handler 300
        // ms later, so it runs after this method returns and the views have had a layout pass.
        if (showGuidance == 1) {
            balanceText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 300);
        }

        // This runs after the click listener is attached, so the auto-tender case in the click
        // switch fires only if this hint is made visible again.
        autoTenderHint.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(autoTenderHint, View.GONE);//隐藏余额自动投标入口
    }

    /**
     * The left icon closes the screen and the right text opens the recharge and withdrawal
     * records; the views come from the activity's whole view tree.
     */
    private void initTitleBar(){
        TextView tvTitleName = (TextView) this.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        TextView tvRight = (TextView) this.findViewById(com.renrun.aphone.app.R.id.tv_Right);
        tvTitleName.setText("我的余额");
        tvRight.setText("充值提现记录");
        ImageView leftImv = (ImageView) this.findViewById(com.renrun.aphone.app.R.id.iv_Left);
        leftImv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openRecordsRechargeWithdraw(mContext);
            }
        });
    }

    /**
     * Without unregistering, the bus would keep a reference to the destroyed activity and could
     * still call onEvent on it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 收到 H5 的引导事件时展示充值引导。
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(H5ShowGuidanceEvent event) {
        // Null events and types other than 2 are ignored. Because the subscription is sticky, an
        // event that is still held by the bus is delivered again to each new instance when it
        // registers.
        if (event != null && event.type == 2) {
            balanceText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            }, 300);
        }
    }

    /**
     * Highlights the recharge button with a rectangle (corner 10, padding 10) and no enter
     * animation. It adds a background component built from the first-see layout and the balance
     * guide drawable, then shows the overlay over this activity.
     */
    public void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetViewId(R.id.tv_Recharge)
                .setAlpha(0)
                .setHighTargetCorner(10)
                .setHighTargetPadding(10)
                .setHighTargetGraphStyle(GuideBuilder.SHAPE_RECTANGLE)
                .setEnterAnimationId(0)
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });

        GuideBackgroundComponent backgroundComponent = new GuideBackgroundComponent(R.layout.component_first_see, R.drawable.bg_guide_balance, 0, 0);

        builder.addComponent(backgroundComponent);

        GuideView guideView = builder.createGuide();

        guideView.setShouldCheckLocInWindow(true);

        guideView.show(this);
    }

    /**
     * Binds a MyBalancePresenter to this activity as its view.
     */
    protected IMyBalanceActContract.MyAssetPresenter createMyAssetPresenter() {
        return new MyBalancePresenter(this);
    }

    /**
     * Shows a loading dialog, then starts two independent requests: the balance for setupBalance
     * and the notice for setupActiveNotice.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        showLoadingDialog(null);
        ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).getMyBalance();
        ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).getActiveNotice();
    }

    /**
     * One listener is shared by all the clickable views and dispatches on view id; an id that has
     * no case is ignored.
     */
    private View.OnClickListener createClickListener(){
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (v.getId()){
                    case R.id.tv_Withdraw:
                        onWithdrawClick();
                        break;
                    case R.id.tv_Recharge:
                        onRechargeClick();
                        break;
                    case com.renrun.aphone.app.R.id.tv_depositBalance://存管余额
                        ActivityNavigator.openDepositBalance(mContext);
                        break;
                    case R.id.tv_WithdrawInstructions:
                        // Opens a web page whose address is a fixed base address joined with a
                        // path from string resources.
                        ActivityNavigator.openWebPage(mContext, "https://mobile.example/" + getResources().getString(R.string.web_withdrawal_instructions));
                        break;
                    case R.id.tv_AutoTenderlHint:
                        onAutoTenderClick();
                        break;
                    // Hides the notice only for now; a later setupActiveNotice call with a
                    // non-empty message shows it again.
                    case com.renrun.aphone.app.R.id.iv_CloseActive:
                        activeLayout.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(activeLayout, View.GONE);
                        break;
                    case com.renrun.aphone.app.R.id.ll_active:
                        if (!TextUtils.isEmpty(activeUrl)){
                            ActivityNavigator.openWebPage(mContext, activeUrl);
                        }
                        break;
                }
            }
        };
    }

    /**
     * A loading dialog is shown before the account check and again before the bank card request,
     * which carries withdrawRequestCode so that onActivityResult treats the return as a
     * withdrawal.
     */
    private void onWithdrawClick(){
        showLoadingDialog(null);
        ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
            @Override
            public void onAccountValid() {
                showLoadingDialog(null);
                ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).getBankCardInfo(withdrawRequestCode);
            }

            @Override
            public void onAccountInvalid(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Once the account is valid, isRechargeAllowed can stop the flow with a dialog; the best
     * recharge type is requested only when it returns true.
     */
    private void onRechargeClick(){
        showLoadingDialog(null);
        ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
            @Override
            public void onAccountValid() {
                if (isRechargeAllowed()) {
                    ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).getBestRechargeType();
                }
            }

            @Override
            public void onAccountInvalid(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Once the account is valid, this opens the login password modification flow.
     */
    private void onAutoTenderClick() {
        showLoadingDialog(null);
        ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).isRegBankDeposit(new BaseBankDepositPresenter.OnBankDepositResponseListener() {
            @Override
            public void onAccountValid() {
                ActivityNavigator.openModifyLoginPsdFlow(mContext);
            }

            @Override
            public void onAccountInvalid(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 设置余额
     * @param balance
     */
    @Override
    public void setupBalance(double balance) {
        balanceText.setText(CommonUtils.formatGroupedTwoDecimals(balance));
    }

    /**
     * Two-button dialog: the left button only dismisses it, and the right button dismisses it and
     * then opens the bank card screen with false and 0. It is tagged with the dialog's simple
     * class name.
     */
    @Override
    public void showBindBankCardHintDialog() {
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage("为了您的账户安全，您需要先充值，才可激活提现操作");
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setLeftButtonText("暂不充值");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                ActivityNavigator.openBankCardBinded(mContext, false, 0);
            }
        });
        dialog.setRightButtonText("立即充值");
        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        dialog.show(fragmentManager, tag);
        VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
    }

    /**
     * A non-empty message makes the strip visible, sets its text, gives the text focus and stores
     * the url. An empty or null message makes it INVISIBLE, which keeps its space, unlike the GONE
     * used by the close icon. activeUrl is left unchanged in that case, but the invisible strip
     * cannot be clicked.
     */
    @Override
    public void setupActiveNotice(String message, String url) {
        if (!TextUtils.isEmpty(message)) {
            activeLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(activeLayout, View.VISIBLE);
            activeContentText.setText(message);
            activeContentText.requestFocus();
            activeUrl = url;
        }else {
            activeLayout.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(activeLayout, View.INVISIBLE);
        }
    }

    /**
     * A recharge return reloads the balance only when resultCode is RESULT_OK. A withdrawal return
     * reloads it whatever the result, so a cancelled withdrawal still triggers a reload. Other
     * request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case rechargeRequestCode:
                if (resultCode == RESULT_OK) {
                    // 充值成功后，更新我的余额。
                    showLoadingDialog(null);
                    ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).getMyBalance();
                }
                break;
            case withdrawRequestCode:
                // 提现返回后，更新我的余额。
                showLoadingDialog(null);
                ((IMyBalanceActContract.MyAssetPresenter) getPresenter()).getMyBalance();
                break;
        }
    }

    /**
     * 特殊类型用户不支持在 APP 端充值，此时弹窗提示。
     * @return 是否可以继续充值
     */
    private boolean isRechargeAllowed(){
        // For special-type users this shows an information dialog with a single dismiss button and
        // returns false, which stops the recharge flow; all other users get true with no dialog.
        if (((IMyBalanceActContract.MyAssetPresenter) getPresenter()).isSpecialType()){
            final CustomDialog dialog = new CustomDialog();
            dialog.setMessage("暂不支持企业或非大陆出借人在APP端进行充值，您可以在PC端官网查看网银或大额转账充值功能说明，依照流程进行相关操作。");
            dialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dialog.dismiss();
                }
            });
            dialog.setRightButtonText("我知道了");
            FragmentManager fragmentManager = getViewFragmentManager();
            String tag = dialog.getClass().getSimpleName();
            dialog.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(dialog, fragmentManager, tag);
            return false;
        }
        return true;
    }
}
