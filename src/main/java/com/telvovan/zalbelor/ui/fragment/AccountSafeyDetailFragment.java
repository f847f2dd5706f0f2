/*
 * A fragment that shows the details of an account insurance policy. Its presenter is built with
 * this fragment as the view. On the first time the fragment becomes visible it shows a loading
 * dialog and asks the presenter for the details. The presenter calls back setupInsuranceDetail to
 * fill the text fields and status image, and setupMyInsuranceUrl to store the personal policy
 * link. The fragment itself handles the four clickable items, each of which opens a web page. The
 * personal-policy item waits on that stored link; the other three use fixed addresses.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IAccountSafetyDetailContract;
import com.telvovan.zalbelor.model.presenter.AccountSafetyPresenter;
import com.telvovan.zalbelor.ui.ActivityNavigator;

public class AccountSafeyDetailFragment extends AppBaseFragment
        implements View.OnClickListener,IAccountSafetyDetailContract.IAccountSafetyDetailView{

    private ImageView statusImage;
    private TextView insuranceIdView;
    private TextView insuredView;
    private TextView insuranceLimitView;
    private TextView insuranceDuringView;
    private TextView myPolicyView;
    private TextView policyClauseView;
    private LinearLayout claimsLayout;
    private LinearLayout problemLayout;
    private String myInsuranceUrl;

    @Override
    protected Object createPresenter() {
        return createDetailPresenter();
    }

    /**
     * The presenter keeps this fragment as its view so it can deliver results through the
     * contract's callbacks.
     */
    protected IAccountSafetyDetailContract.AccountSafetyDetailPresent createDetailPresenter(){
        return new AccountSafetyPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_account_safety_detail;
    }

    @Override
    protected void initViews(View contentView, @Nullable Bundle savedInstanceState) {
        insuranceIdView = findViewFromLayout(contentView, R.id.tv_insurance_id);
        insuredView = findViewFromLayout(contentView, R.id.tv_insured);
        insuranceLimitView = findViewFromLayout(contentView, R.id.tv_insurance_limit);
        insuranceDuringView = findViewFromLayout(contentView, R.id.tv_insurance_during);
        myPolicyView = findViewFromLayout(contentView, R.id.tv_my_policy);
        policyClauseView = findViewFromLayout(contentView, R.id.tv_policy_clause);
        claimsLayout = findViewFromLayout(contentView,R.id.ll_claims);
        problemLayout = findViewFromLayout(contentView,R.id.ll_problem);
        statusImage = findViewFromLayout(contentView,com.renrun.aphone.app.R.id.iv_status);

        // The fragment is the single listener for all four items, and onClick tells them apart by
        // view id.
        myPolicyView.setOnClickListener(this);
        policyClauseView.setOnClickListener(this);
        claimsLayout.setOnClickListener(this);
        problemLayout .setOnClickListener(this);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // The request is sent only on the first visible pass, not on each later one.
        showLoadingDialog("");
        ((IAccountSafetyDetailContract.AccountSafetyDetailPresent)getPresenter()).getInsuranceDetail();
    }

    @Override
    public void setupInsuranceDetail(String insuranceId, String insured, String limit, String during, boolean lapsed) {
        insuranceIdView.setText(insuranceId);
        insuredView.setText(insured);
        insuranceLimitView.setText(limit);
        insuranceDuringView.setText(during);

        // A lapsed policy hides the status image; an active one shows it.
        if(lapsed){
            statusImage.setVisibility(View.GONE);
        }else {
            statusImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupMyInsuranceUrl(String insuranceUrl) {
        // The link is only stored here. It is used later, when the personal-policy item is
        // clicked.
        myInsuranceUrl = insuranceUrl;
    }

    @Override
    public void onInsuranceGetSuccess() {

    }

    @Override
    public void showLoadingGetInsurance() {

    }

    @Override
    public void hideLoadingGetInsurance() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_my_policy:
                // Until the presenter has supplied a non-empty link, clicking the personal-policy
                // item does nothing.
                if(!TextUtils.isEmpty(myInsuranceUrl)){
                    ActivityNavigator.openWebPage(mContext,myInsuranceUrl);
                }
                break;
            case R.id.tv_policy_clause:
                // The clause, claims and questions items open fixed pages that do not depend on
                // any loaded data.
                ActivityNavigator.openWebPage(mContext,"https://static.lending-app.example/agreement/insuranceClause.html");
                break;
            case R.id.ll_claims:
                ActivityNavigator.openWebPage(mContext,"https://static.lending-app.example/agreement/claimFlow.html");
                break;
            case R.id.ll_problem:
                ActivityNavigator.openWebPage(mContext,"https://static.lending-app.example/agreement/questions.html");
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }
}
