/*
 * Runs the bank-card binding flow inside one fragment container and picks the starting fragment
 * from the "input_status" extra. With a card, onFirstVisible asks the presenter for the card info,
 * and the presenter answers through insetBankCardBindedFrag; without a card, the to-bind fragment
 * is shown at once. The title text and the visibility of the right-hand "更换" action follow the
 * fragment on screen. That action pushes the unbind fragment onto the back stack, and a back-stack
 * listener restores the "我的银行卡" title when the bound-card fragment is visible again. Presenter
 * results reach fragments looked up by their simple class name used as tag.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IBankCardBindedContract;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.model.presenter.BankCardBindPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.BankCardBindedFrag;
import com.telvovan.zalbelor.ui.fragment.ToBindBankCardFragment;
import com.telvovan.zalbelor.ui.fragment.UnbindBankCardFragment;

import java.util.List;

/**
 * 银行卡或者绑定或者解绑流程Activity
 */
public class BankCardBindedActivity extends AppBaseActivity
        implements IBankCardBindedContract.IBankCardBindFlowView{

    /**
     * Event type passed to the unbind fragment in its arguments.
     */
    private static String unbindEventType = "unbind_bankcard";

    private TextView titleText, rightText;
    private ImageView backButton;

    /**
     * Comes from the "input_status" extra and defaults to false when the extra is missing.
     */
    private boolean hasBankCard = false;

    @Override
    protected void initVariables() {
        hasBankCard = getIntent().getBooleanExtra("input_status",false);
        // fragmentManager and preferences are declared further down. initViews and the fragment
        // methods use them, so this method has to run before those.
        fragmentManager = getSupportFragmentManager();
        preferences = AppPreferences.getInstance(mContext);
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IBankCardBindedContract.BankCardBindFlowPresenter newPresenter() {
        return new BankCardBindPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_with_title_and_frag;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registered before any fragment is inserted, so it sees the pop back from the unbind
        // fragment.
        fragmentManager.addOnBackStackChangedListener(backStackListener());
        initTitleBar();
    }

    private void initTitleBar(){
        titleText = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        rightText = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_Right);
        // Runs only after both titleText and rightText are found, because updateTitleBar writes to
        // both.
        updateTitleBar("银行卡绑定", false);
        backButton = (ImageView)findViewById(com.renrun.aphone.app.R.id.iv_Left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                insertUnbindBankCardFrag();
            }
        });
    }

    private void updateTitleBar(String title, boolean rightTextEnable) {
        titleText.setText(title);
        // The right text always reads "更换"; only its visibility changes, and that change is also
        // reported to VdsAgent.
        rightText.setText("更换");
        int visibility = rightTextEnable ? View.VISIBLE : View.GONE;
        rightText.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(rightText, visibility);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // With a card, a fragment appears only once the presenter responds; without one, the
        // to-bind fragment is inserted right away.
        if (hasBankCard) {
            showLoadingDialog(null);
            getBindPresenter().getBankCardInfo();
        } else {
            insertToBindBankCardFrag();
        }
    }

    private FragmentManager fragmentManager = null;
    private AppPreferences preferences;

    public IBankCardBindedContract.BankCardBindFlowPresenter getBindPresenter() {
        return (IBankCardBindedContract.BankCardBindFlowPresenter) getPresenter();
    }

    private FragmentManager.OnBackStackChangedListener backStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BankCardBindedFrag bankCardBindedFrag = (BankCardBindedFrag) fragmentManager.findFragmentByTag(BankCardBindedFrag.class.getSimpleName());
                // Fires on every back-stack change, including the push of the unbind fragment. The
                // tag lookup can still return the bound-card fragment while it is covered, so
                // isVisible decides whether to restore the title. This listener only restores the
                // title; it never clears it.
                if((bankCardBindedFrag!=null)&&bankCardBindedFrag.isVisible())
                    updateTitleBar("我的银行卡", true);
            }
        };
    }

    @Override
    public void insetBankCardBindedFrag(String startColor, String endColor) {
        updateTitleBar("我的银行卡", true);
        Bundle args = new Bundle();
        args.putString("input_start_color", startColor);
        args.putString("input_end_color", endColor);
        // The card colors go in as "input_start_color" and "input_end_color". Unlike the unbind
        // path, this uses replaceFragment, not a with-back-stack variant.
        FragmentNavigator.replaceFragment(fragmentManager, BankCardBindedFrag.class,
                R.id.fl_FragmentContainer, args);
    }

    @Override
    public void insertUnbindBankCardFrag() {
        updateTitleBar("更换银行卡", false);
        Bundle args = new Bundle();
        // The unbind fragment receives the stored phone number and the unbind event type.
        args.putString("input_phone_num", preferences.getPhoneNum());
        args.putString("input_event_type", unbindEventType);
        FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, UnbindBankCardFragment.class,
                R.id.fl_FragmentContainer, args);
    }

    @Override
    public void insertToBindBankCardFrag() {
        FragmentNavigator.replaceFragment(fragmentManager, ToBindBankCardFragment.class,
                R.id.fl_FragmentContainer, null);
    }

    @Override
    public void setupRecommendBankList(List<RecommendBankBean> recommendBankList) {
        // The recommended banks reach the to-bind fragment only when it is found by tag; otherwise
        // the list is dropped.
        ToBindBankCardFragment toBindBankCardFrag = (ToBindBankCardFragment)
                fragmentManager.findFragmentByTag(ToBindBankCardFragment.class.getSimpleName());
        if (toBindBankCardFrag != null) {
            toBindBankCardFrag.showRecommendBankList(recommendBankList);
        }
    }

    @Override
    public void onUnbindSuccess() {
        // On unbind success, createClickListener is called on the unbind fragment if that fragment
        // is present, and nothing happens otherwise.
        UnbindBankCardFragment unbindBankCardFragment = (UnbindBankCardFragment)
                fragmentManager.findFragmentByTag(UnbindBankCardFragment.class.getSimpleName());
        if (unbindBankCardFragment != null) {
            unbindBankCardFragment.createClickListener();
        }
    }

}
