/*
 * A dialog-style payment confirmation screen anchored to the bottom of the window for an X-plan
 * purchase. initVariables reads every purchase parameter from the intent. initViews binds the
 * title bar and hands those same values to XplanProjectPayInfoFragment in a bundle, then derives
 * the title from the amounts. When first visible, the presenter is asked for the bank deposit
 * status. Its view callbacks forward to the pay info fragment, found by tag. A back stack listener
 * switches the title and the close/back icon depending on whether that fragment is visible.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.DecimalCalculator;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IProjectPayFlowContract;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.presenter.ProjectPayFlowPresenterImpl;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;
import com.telvovan.zalbelor.ui.fragment.XplanProjectPayInfoFragment;

import java.io.Serializable;
import java.util.List;

/**
 * X计划投标服务确认支付activity
 */

public class XplanProjectPayFlowActivity extends AppBaseActivity implements IProjectPayFlowContract.IProjectPayFlowView {

    /**
     * Assigned in initVariables; the back stack listener and all view callbacks use it, so it must
     * be set before initViews adds the fragment.
     */
    private FragmentManager fragmentManager = null;

    //购买所用到的参数
    private int redPacketType;
    private String goodsId;
    private String xplanMonth;//投标月数
    /**
     * Each defaults to 0 when the intent lacks the extra, and the title math in
     * showPayInfoFragment then runs on those zeros.
     */
    private double buyAmount, totalBalance, redPacketPay, finalPay;
    private List<RechargePurchaseBean.Gift> gifts;
    private String goodsType; // 标的大类型
    private String smartServiceType;//智投服务类型
    private String smartServiceRate;//智投服务费比例

    @Override
    protected Object createPresenter() {
        return createPayFlowPresenter();
    }

    protected IProjectPayFlowContract.XplanProjectPayFlowPresenter createPayFlowPresenter() {
        return new ProjectPayFlowPresenterImpl(this);
    }

    public IProjectPayFlowContract.XplanProjectPayFlowPresenter getPayFlowPresenter(){
        // The cast holds because createPayFlowPresenter returns this contract type.
        return (IProjectPayFlowContract.XplanProjectPayFlowPresenter)getPresenter();
    }

    @Override
    protected void initVariables() {
        fragmentManager = getSupportFragmentManager();
        redPacketType = getIntent().getIntExtra("input_red_packet_type", 0);
        goodsId = getIntent().getStringExtra("input_goods_id");
        // The generic cast is unchecked, so element types are not verified here; gifts stays null
        // when the extra is missing and is passed on as null.
        gifts = (List<RechargePurchaseBean.Gift>) getIntent().getSerializableExtra("input_gifts");
        buyAmount = getIntent().getDoubleExtra("input_buy_amount", 0);
        totalBalance = getIntent().getDoubleExtra("input_total_balance", 0);
        redPacketPay = getIntent().getDoubleExtra("input_red_packet_pay", 0);
        finalPay = getIntent().getDoubleExtra("input_final_pay", 0);
        goodsType = getIntent().getStringExtra("input_goods_type");
        xplanMonth = getIntent().getStringExtra("input_xplan_month");
        smartServiceRate = getIntent().getStringExtra("input_smart_service_rate");
        smartServiceType = getIntent().getStringExtra("input_smart_service_type");
        // Registered before initViews replaces in the pay info fragment, so it is already
        // listening for any back stack change that transaction or later ones make.
        fragmentManager.addOnBackStackChangedListener(createBackStackListener());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void setupBaseActivityOptions() {
        //设置dialog activity居底部显示
        Window window = getWindow();
        // Clearing the decor view padding, together with MATCH_PARENT width, lets the window span
        // the full screen width instead of keeping the default dialog insets.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must precede showPayInfoFragment, which sets the title through setTitleText; that call
        // does nothing while titleText is still null.
        bindTitleBar();
        showPayInfoFragment();
    }

    private TextView titleText;
    private ImageView backButton;

    private void bindTitleBar() {
        titleText = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        backButton = (ImageView) findViewFromLayout(com.renrun.aphone.app.R.id.iv_Left);
        backButton.setImageResource(R.drawable.ic_common_black_close);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The close icon behaves exactly like the system back key, so back stack handling
                // stays in one place.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        setupSystemBar();
        showLoadingDialog(null);
        // The loading dialog is shown before this first presenter call.
        getPayFlowPresenter().getBankDepositStatus();
    }

    private void setupSystemBar() {
        getSystemBarTintManager().setStatusBarTintEnabled(false);
    }

    /**
     * 展示支付信息页并设置标题
     */
    private void showPayInfoFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("input_red_packet_type", redPacketType);
        bundle.putString("input_goods_id", goodsId);
        bundle.putSerializable("input_gifts", (Serializable) gifts);
        bundle.putDouble("input_buy_amount", buyAmount);
        bundle.putDouble("input_total_balance", totalBalance);
        bundle.putDouble("input_red_packet_pay", redPacketPay);
        bundle.putDouble("input_final_pay", finalPay);
        bundle.putString("input_goods_type", goodsType);
        bundle.putString("input_xplan_month",xplanMonth);
        bundle.putString("input_smart_service_type", smartServiceType);
        bundle.putString("input_smart_service_rate", smartServiceRate);
        FragmentNavigator.replaceFragment(fragmentManager,
                XplanProjectPayInfoFragment.class,
                R.id.fl_FragmentContainer,
                bundle);
        // Worked through: finalPay 100, redPacketPay 10, totalBalance 50 gives 90, then a balance
        // part of min(90, 50) = 50, then net 100 − 50 − 10 = 40 > 0, so the title uses "支付"; with
        // totalBalance 200 the balance part is 90 and net is 0, so it uses "付款".
        double totalRedPacketPayForUse = DecimalCalculator.subtract(finalPay, redPacketPay).toDouble();
        double balancePay = DecimalCalculator.min(totalRedPacketPayForUse, totalBalance).toDouble();
        // Works in DecimalCalculator values rather than raw double arithmetic; subtractInPlace
        // removes redPacketPay from the running result before it is converted back to a double.
        double net = DecimalCalculator.subtract(finalPay, balancePay).subtractInPlace(redPacketPay).toDouble();
        setTitleText("确认" + (net > 0 ? "支付" : "付款"));
    }

    @Override
    public void enableBuyButton() {
        // The lookup uses the fragment's simple class name as its tag; before the fragment is
        // attached, the call is dropped silently.
        XplanProjectPayInfoFragment fragment = (XplanProjectPayInfoFragment) fragmentManager.findFragmentByTag(XplanProjectPayInfoFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.enableConfirmButton();
        }
    }

    @Override
    public void setupBankPayLimitHint(String s) {
        XplanProjectPayInfoFragment fragment = (XplanProjectPayInfoFragment) fragmentManager.findFragmentByTag(XplanProjectPayInfoFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.showLimitHint(s);
        }
    }

    @Override
    public void setupBankCardInfoHint(String str1, String str2, double min, double max, double dayMax) {
        XplanProjectPayInfoFragment fragment = (XplanProjectPayInfoFragment) fragmentManager.findFragmentByTag(XplanProjectPayInfoFragment.class.getSimpleName());
        if (fragment != null) {
            fragment.showBankCardLimit(str1, str2, min, max, dayMax);
        }
    }

    public void setTitleText(String str) {
        // Guarded because this public method can run before bindTitleBar assigns titleText.
        if (titleText != null) {
            titleText.setText(str);
        }
    }

    @Override
    public void showRetryOrForgetHintDialog(String s) {

        // A new dialog is built on each call and shown under its class simple name as the tag.
        final CustomDialog dialog = new CustomDialog();
        dialog.setContent(s);
        dialog.setFirstButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry only closes the dialog, leaving the pay screen as it was.
                dialog.dismiss();
            }
        });
        dialog.setFirstButtonText("重试");

        dialog.setSecondButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Starts the reset pay password flow with the flag set to true, then closes this
                // dialog.
                ActivityNavigator.openResetPayPsdFlow(mContext,true);
                dialog.dismiss();
            }
        });
        dialog.setSecondButtonText("忘记密码");
        dialog.setButtonMode(3);

        FragmentManager fragmentManager = getSupportFragmentManager();
        String tag = dialog.getClass().getSimpleName();
        dialog.show(fragmentManager,tag);
        VdsAgent.showDialogFragment(dialog,fragmentManager,tag);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the exit uses the slide-out-to-bottom animation, which
        // matches the window's bottom placement.
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
    }

    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                XplanProjectPayInfoFragment fragment = (XplanProjectPayInfoFragment) fragmentManager.findFragmentByTag(XplanProjectPayInfoFragment.class.getSimpleName());
                // backButton is null until bindTitleBar runs, because this listener is registered
                // earlier in initVariables.
                if (fragment != null && backButton != null) {
                    if (fragment.isVisible()) {
                        setTitleText("付款详情");
                        backButton.setImageResource(R.drawable.ic_common_black_close);
                    } else {
                        // When another fragment covers the pay info fragment, only the icon
                        // changes to a back arrow and the title is left as it is.
                        backButton.setImageResource(R.drawable.ic_common_back);
                    }
                }
            }
        };
    }
}
