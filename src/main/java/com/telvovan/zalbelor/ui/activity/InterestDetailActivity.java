/*
 * Shows the pending interest-boost receipts screen and fills it with one of two fragments.
 * initVariables reads the user id source and the detail id from the launching intent, and
 * onFirstVisible shows a loading dialog and asks the presenter for the asset-packet detail. The
 * presenter answers through setupAssertFragment or setupInterestDetailFragment. Each packs the
 * same seven figures plus a record list into a Bundle and swaps a fragment into fl_container.
 * loadInterestDetail issues a second kind of request by product type and id, again behind a
 * loading dialog.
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
import com.telvovan.zalbelor.contract.IInterestDetailContract;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;
import com.telvovan.zalbelor.model.presenter.InterestDetailPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.FragmentNavigator;
import com.telvovan.zalbelor.ui.fragment.InterestDetailFragment;
import com.telvovan.zalbelor.ui.fragment.InterestDetailOfAssetPacketFragment;

/**
 * @Description: 加息待收明细
 */
public class InterestDetailActivity extends AppBaseActivity<IInterestDetailContract.IInterestDetailPresenter> implements IInterestDetailContract.IInterestDetailView {
    /**
     * Static and mutable: initVariables looks up the detail id under whatever value this holds
     * when it runs.
     */
    public static String extraDetailKey;
    private FragmentManager fragmentManager;
    private AppPreferences preferences;
    private String detailId;

    @Override
    protected IInterestDetailContract.IInterestDetailPresenter createPresenter() {
        // Delegating to newPresenter lets a subclass swap the presenter without overriding
        // createPresenter.
        return newPresenter();
    }

    protected IInterestDetailContract.IInterestDetailPresenter newPresenter() {
        return new InterestDetailPresenter(this);
    }

    @Override
    protected void initVariables() {
        preferences = AppPreferences.getInstance(this);

        // getStringExtra yields null when the extra is absent, and that null is passed on
        // unchanged to the presenter requests.
        detailId = getIntent().getStringExtra(extraDetailKey);

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_interest_detail;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        showLoadingDialog(null);

        // The request is sent only once the screen is first visible, with the stored uid and the
        // intent's detail id.
        getPresenter().getInterestDetailOfAssetPacketInfo(preferences.getUid(), detailId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
    }

    private void initTitleBar() {
        ((TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName)).setText("加息待收明细");

        ((ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Going through onBackPressed means any fragment pushed by the back-stack branch
                // of setupInterestDetailFragment is popped before the activity closes.
                onBackPressed();
            }
        });
    }

    /**
     * 加载加息券详情
     */
    public void loadInterestDetail(String productType, String detailId) {
        // Like onFirstVisible, the dialog is shown before the request so it covers the wait. This
        // call targets getInterestDetailInfo and adds the product type.
        showLoadingDialog(null);

        getPresenter().getInterestDetailInfo(preferences.getUid(), productType, detailId);
    }

    @Override
    public void setupAssertFragment(String type, String status, String rate, String amount, String should, String received, String remained, InterestDetailBean detailBean) {
        Bundle bundle = new Bundle();
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_TYPE, type);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_STATUS, status);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_RATE, rate);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_AMOUNT, amount);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_SHOULD, should);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_RECEIVED, received);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_REMAINED, remained);
        // detailBean must be non-null, since it is dereferenced here. This variant stores the use
        // records under KEY_RECORDS, while setupInterestDetailFragment stores coupon items under
        // the same key.
        bundle.putSerializable(InterestDetailOfAssetPacketFragment.KEY_RECORDS, detailBean.getUseReocords());

        FragmentNavigator.replaceFragment(fragmentManager, InterestDetailOfAssetPacketFragment.class, R.id.fl_container, bundle);
    }

    @Override
    public void setupInterestDetailFragment(String type, String status, String rate, String amount, String should, String received, String remained, InterestDetailBean detailBean, boolean showLoadingPage) {
        Bundle bundle = new Bundle();
        // The key constants come from InterestDetailOfAssetPacketFragment even though the target
        // here is InterestDetailFragment, so both fragments must read the same names.
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_TYPE, type);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_STATUS, status);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_RATE, rate);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_AMOUNT, amount);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_SHOULD, should);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_RECEIVED, received);
        bundle.putString(InterestDetailOfAssetPacketFragment.KEY_REMAINED, remained);
        bundle.putSerializable(InterestDetailOfAssetPacketFragment.KEY_RECORDS, detailBean.getInterestCouponItems());

        // When showLoadingPage is true, a plain replace is used. When it is false, the back-stack
        // variant is used, so Back returns to the fragment shown before.
        if (showLoadingPage) {
            FragmentNavigator.replaceFragment(fragmentManager, InterestDetailFragment.class, R.id.fl_container, bundle);
        } else {
            FragmentNavigator.replaceFragmentWithBackStackAndReturn(fragmentManager, InterestDetailFragment.class, R.id.fl_container, bundle);
        }
    }
}
