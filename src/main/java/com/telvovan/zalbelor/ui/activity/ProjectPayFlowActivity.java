/*
 * Payment flow shown as a bottom sheet: the window is stretched to full width, 440dp high and
 * pinned to the bottom. Purchase figures read from intent extras are repacked into a bundle for
 * ProjectPayDetailFragment. On first display a loading dialog is shown and the presenter is asked
 * for the bank deposit status. The presenter answers through the view methods, which look up the
 * detail fragment by its simple class name and forward to it, dropping the call when it is absent.
 * A back stack listener switches the title icon between close and back, and finish adds a
 * slide-out animation.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IProjectPayFlowContract;
import com.telvovan.zalbelor.model.presenter.ProjectPayFlowPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.fragment.ProjectPayDetailFragment;

/**
 * 项目(资产详情)/资产包 支付流程
 */

@Deprecated
public class ProjectPayFlowActivity
        extends AppBaseActivity
        implements IProjectPayFlowContract.IProjectPayFlowView {
    private FragmentManager fragmentManager = null;
    private TextView titleView;
    private ImageView closeIcon;

    /**
     * Purchase figures copied from the intent in initVariables and handed unchanged to the detail
     * fragment.
     */
    private int redPacketType;
    private double buyAmount;
    private double redPacketPay;
    private double finalPay;
    private double totalBalance;
    private String redPacketId;
    private String goodsId;

    @Override
    protected Object createPresenter() {
        // Delegates to createPresenterImpl so the presenter type stays the one getPayFlowPresenter
        // casts to.
        return createPresenterImpl();
    }

    protected IProjectPayFlowContract.ProjectPayFlowPresenter createPresenterImpl() {
        return new ProjectPayFlowPresenter(this);
    }

    public IProjectPayFlowContract.ProjectPayFlowPresenter getPayFlowPresenter() {
        // The cast holds as long as createPresenter keeps going through createPresenterImpl.
        return (IProjectPayFlowContract.ProjectPayFlowPresenter) getPresenter();
    }

    @Override
    protected void initVariables() {
        fragmentManager = getSupportFragmentManager();

        // Missing extras fall back to 0 for ints, null for strings and 0.0 for doubles.
        redPacketType = getIntent().getIntExtra("input_red_packet_type", 0);
        goodsId = getIntent().getStringExtra("input_goods_id");
        redPacketId = getIntent().getStringExtra("input_red_packet_id");
        // The float default 0.0f widens to the double 0.0.
        buyAmount = getIntent().getDoubleExtra("input_buy_amount", 0.0f);
        totalBalance = getIntent().getDoubleExtra("input_total_balance", 0.0f);
        redPacketPay = getIntent().getDoubleExtra("input_red_packet_pay", 0.0f);
        finalPay = getIntent().getDoubleExtra("input_final_pay", 0.0f);

        // Registered before initViews adds the first fragment, so each later back stack change
        // updates the title bar.
        fragmentManager.addOnBackStackChangedListener(createBackStackListener());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void setupBaseActivityOptions() {
        //自定义样式
        Window window = getWindow();
        //去掉内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //显示在底部
        window.setGravity(Gravity.BOTTOM);

        // The attributes are edited and then written back with setAttributes; editing them alone
        // does not resize the window.
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        //目前底部高度设定的是440dp
        attrs.height = DisplayUtils.dpToPx(mContext, 440.0F);
        window.setAttributes(attrs);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title bar must exist before addPayDetailFragment calls setTitleText, which silently
        // ignores a null title view.
        initTitleBar();
        addPayDetailFragment();
    }

    private void initTitleBar() {
        titleView = findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        closeIcon = findViewFromLayout(com.renrun.aphone.app.R.id.iv_Left);
        closeIcon.setImageResource(R.drawable.ic_common_black_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The close icon acts like the system back key, so it returns to the previous
                // fragment while one is stacked.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        // Turns the status bar tint off.
        setStatusBarLight();
        // The loading dialog covers the wait until the presenter calls back after the deposit
        // status request.
        showLoadingDialog(null);
        getPayFlowPresenter().getBankDepositStatus();
    }

    private void setStatusBarLight() {
        getSystemBarTintManager().setStatusBarTintEnabled(false);
    }

//region 实现 IProjectPayFlowContract.IProjectPayFlowView

    private void addPayDetailFragment() {
        Bundle bundle = new Bundle();

        //设置红包类型
        bundle.putInt("input_red_packet_type", redPacketType);
        //设置商品（项目）id
        bundle.putString("input_goods_id", goodsId);
        //设置红包id
        bundle.putString("input_red_packet_id", redPacketId);
        //设置出借金额
        bundle.putDouble("input_buy_amount", buyAmount);
        //设置可用余额
        bundle.putDouble("input_total_balance", totalBalance);
        //设置红包支付金额
        bundle.putDouble("input_red_packet_pay", redPacketPay);
        //设置应付金额
        bundle.putDouble("input_final_pay", finalPay);

        // The view callbacks below find this fragment by its simple class name, so they reach it
        // only while it carries that tag.
        FragmentNavigator.replaceFragment(fragmentManager,
                ProjectPayDetailFragment.class,
                R.id.fl_FragmentContainer,
                bundle);

        setTitleText("付款详情");
    }

    @Override
    public void enableBuyButton() {
        ProjectPayDetailFragment fragment =
                (ProjectPayDetailFragment) fragmentManager.findFragmentByTag(ProjectPayDetailFragment.class.getSimpleName());
        // Callbacks arriving while the detail fragment is absent are dropped.
        if (fragment != null) {
            fragment.enableConfirmButton();
        }
    }

    @Override
    public void setupBankPayLimitHint(String hint) {
        ProjectPayDetailFragment fragment =
                (ProjectPayDetailFragment) fragmentManager.findFragmentByTag(ProjectPayDetailFragment.class.getSimpleName());
        // Same lookup and null guard as enableBuyButton.
        if (fragment != null) {
            fragment.showLimitHint(hint);
        }
    }

    @Override
    public void setupBankCardInfoHint(String bankName, String cardSuffix, double singleAmount, double singleLimit, double dayLimit) {
        ProjectPayDetailFragment fragment =
                (ProjectPayDetailFragment) fragmentManager.findFragmentByTag(ProjectPayDetailFragment.class.getSimpleName());
        if (fragment != null) {
            // The bank name, card suffix and limits are passed through unchanged.
            fragment.showBankLimits(bankName, cardSuffix, singleAmount, singleLimit, dayLimit);
        }
    }

    //endregion

    public void setTitleText(String title) {
        // The guard lets this run before initTitleBar without failing.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void showRetryOrForgetHintDialog(String text) {
        // Left button only closes the dialog; right button opens the reset pay password flow with
        // true, then closes it.
        final CustomDialog dialog = new CustomDialog();
        dialog.setMessage(text);
        dialog.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        dialog.setLeftButtonText("重试");
        dialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openResetPayPsdFlow(mContext, true);
                dialog.dismiss();
            }
        });
        dialog.setRightButtonText("忘记密码");
        dialog.setMessageGravity(Gravity.LEFT);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        String dialogTag = dialog.getClass().getSimpleName();
        dialog.show(supportFragmentManager, dialogTag);
        // Reported to the GrowingIO agent after the dialog is shown.
        VdsAgent.showDialogFragment(dialog, supportFragmentManager, dialogTag);
    }

//region 实现界面切换动画

    @Override
    public void finish() {
        // The transition is set right after finish so the sheet slides out to the bottom.
        super.finish();

        //设置出入动画
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }
//endregion

    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                ProjectPayDetailFragment fragment = (ProjectPayDetailFragment) fragmentManager.findFragmentByTag(ProjectPayDetailFragment.class.getSimpleName());
                // Nothing happens if the detail fragment or the title bar is not set up yet.
                if (fragment == null || closeIcon == null) {
                    return;
                }

                // With the detail fragment visible the title and close icon are restored;
                // otherwise another screen is in front, gets a back icon, and keeps whatever title
                // it set.
                if (fragment.isVisible()) {
                    setTitleText("付款详情");
                    closeIcon.setImageResource(R.drawable.ic_common_black_close);
                } else {
                    closeIcon.setImageResource(R.drawable.ic_common_back);
                }
            }
        };
    }
}
