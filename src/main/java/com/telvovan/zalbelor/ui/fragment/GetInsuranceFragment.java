/*
 * Lets a user claim insurance when their VIP level is at least 1, and otherwise shows a prompt to
 * view VIP levels instead. The level comes from the vipLevel argument. The claim button opens a
 * confirm dialog whose click asks the presenter to get the user's insurance, and the loading
 * callbacks show and dismiss a LoadingFragment. On success it shows a toast and tells the host
 * AccountSafetyActivity to show its detail fragment.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IAccountSafetyDetailContract;
import com.telvovan.zalbelor.model.presenter.AccountSafetyPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.AccountSafetyActivity;
import com.telvovan.zalbelor.ui.dialog.ConfirmGetInsuranceDialog;
import com.telvovan.zalbelor.ui.dialog.LoadingFragment;

public class GetInsuranceFragment extends AppBaseFragment implements View.OnClickListener, IAccountSafetyDetailContract.IAccountSafetyDetailView {
    private LinearLayout vipLevelLayout;
    private Button getInsuranceButton, lookVipButton;
    private ConfirmGetInsuranceDialog confirmDialog;
    private LoadingFragment loadingFragment;
    /**
     * Read from the arguments in initVariables; any value below 1 means the user cannot claim.
     */
    private int vipLevel;

    @Override
    protected Object createPresenter() {
        return createAccountSafetyPresenter();
    }

    protected IAccountSafetyDetailContract.AccountSafetyDetailPresent createAccountSafetyPresenter() {
        return new AccountSafetyPresenter(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        vipLevel = getArguments().getInt("vipLevel");

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_get_insurance;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        vipLevelLayout = (LinearLayout) findViewFromLayout(view, R.id.ll_look_vip_level);
        getInsuranceButton = (Button) findViewFromLayout(view, R.id.btn_get_insurance);
        lookVipButton = (Button) findViewFromLayout(view, R.id.btn_look_vip);
        getInsuranceButton.setOnClickListener(this);
        lookVipButton.setOnClickListener(this);
        // The confirm dialog exists only for level 1 or more, the same case that shows the claim
        // button. The btn_get_insurance click therefore only happens when the dialog has been
        // built.
        if (vipLevel < 1) {
            vipLevelLayout.setVisibility(View.VISIBLE);
            getInsuranceButton.setVisibility(View.GONE);
        } else {
            vipLevelLayout.setVisibility(View.GONE);
            getInsuranceButton.setVisibility(View.VISIBLE);
            confirmDialog = ConfirmGetInsuranceDialog.newInstance(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((IAccountSafetyDetailContract.AccountSafetyDetailPresent) getPresenter()).getUserInsurance();
                }
            });
        }
        loadingFragment = new LoadingFragment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_insurance:
                confirmDialog.show(getChildFragmentManager(), ConfirmGetInsuranceDialog.class.getSimpleName());
                break;
            case R.id.btn_look_vip:
                // Opens the balance screen from the VIP prompt.
                ActivityNavigator.openMyBalance(getActivity());
                break;
        }
    }

    @Override
    public void setupInsuranceDetail(String userHoldAmount, String coverageAmount, String insuredCount, String compensateCount, boolean isReceiveComplete) {

    }

    @Override
    public void setupMyInsuranceUrl(String myInsuranceUrl) {

    }

    @Override
    public void onInsuranceGetSuccess() {
        // The host must be an AccountSafetyActivity, since the activity is cast to it to switch to
        // the detail fragment.
        showToast("领取成功");
        ((AccountSafetyActivity) getActivity()).showDetailFragment();
    }

    @Override
    public void showLoadingGetInsurance() {
        // isAdded stops the same dialog fragment from being shown a second time while it is
        // already showing.
        if (loadingFragment != null && !loadingFragment.isAdded()) {
            loadingFragment.show(getChildFragmentManager(), LoadingFragment.class.getSimpleName());
        }
    }

    @Override
    public void hideLoadingGetInsurance() {
        if (loadingFragment != null) {
            loadingFragment.dismiss();
        }
    }
}
