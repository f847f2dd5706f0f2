/*
 * Shows the detail of one interest item: initVariables copies seven display strings and a list of
 * InterestDetailBean.InterestList rows out of the fragment arguments, and initViews then binds
 * them to text views and an InterestDetailAdapter. No presenter is involved. initViews depends on
 * the fields that initVariables has already filled.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;
import com.telvovan.zalbelor.ui.adapter.InterestDetailAdapter;

import java.util.List;

public class InterestDetailFragment extends AppBaseFragment{
    /**
     * Argument keys. The caller must put each value under exactly these strings.
     * InterestDetailOfAssetPacketFragment uses the same string values, so a Bundle built with
     * these keys fits either fragment, apart from the element type of the list stored under
     * "input_bean".
     */
    public static String ARG_NAME = "input_name";
    public static String ARG_STATUS = "input_status";
    public static String ARG_RATE = "input_rate";
    public static String ARG_PRINCIPAL = "input_principal";
    public static String ARG_SHOULD_EARN = "input_shouldearn";
    public static String ARG_RECEIVE_EARN = "input_receiverearn";
    public static String ARG_REMAINING = "input_remaining";
    public static String ARG_INTEREST_LIST = "input_bean";


    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvRate;
    private TextView tvPrincipal;
    private TextView tvShouldEarn;
    private TextView tvReceivedEarn;
    private TextView tvRemainingEarn;
    private ListView interestListView;

    private String titleText;
    private String statusText;
    private String rateText;
    private String principalText;
    private String shouldEarnText;
    private String receivedEarnText;
    private String remainingEarnText;
    /**
     * Null when the arguments carry no list under ARG_INTEREST_LIST. In that case the adapter is
     * never filled and the empty placeholder shows.
     */
    private List<InterestDetailBean.InterestList> interestList;
    private InterestDetailAdapter interestAdapter;

    @Override
    protected Object createPresenter() {
        return createDefaultPresenter();
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // Requires the fragment to have an arguments Bundle. A key that was never put simply
        // yields null for its field.
        titleText = getArguments().getString(ARG_NAME);
        statusText = getArguments().getString(ARG_STATUS);
        rateText = getArguments().getString(ARG_RATE);
        principalText = getArguments().getString(ARG_PRINCIPAL);
        shouldEarnText = getArguments().getString(ARG_SHOULD_EARN);
        receivedEarnText = getArguments().getString(ARG_RECEIVE_EARN);
        remainingEarnText = getArguments().getString(ARG_REMAINING);
        // Unchecked cast: the caller must store a Serializable List of
        // InterestDetailBean.InterestList under ARG_INTEREST_LIST.
        interestList = (List<InterestDetailBean.InterestList>) getArguments().getSerializable(ARG_INTEREST_LIST);
    }


    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_interest_detail;
    }

    @Override
    protected void initViews(View parent, Bundle savedInstanceState) {
        tvTitle = (TextView) parent.findViewById(com.renrun.aphone.app.R.id.tv_title);
        tvStatus = (TextView) parent.findViewById(com.renrun.aphone.app.R.id.tv_status);
        tvRate = (TextView) parent.findViewById(com.renrun.aphone.app.R.id.tv_rate);
        tvPrincipal = (TextView) parent.findViewById(com.renrun.aphone.app.R.id.tv_principal);
        tvShouldEarn = (TextView) parent.findViewById(R.id.tv_ShouldEarn);
        tvReceivedEarn = (TextView) parent.findViewById(R.id.tv_ReceivedEarn);
        tvRemainingEarn = (TextView) parent.findViewById(R.id.tv_RemainingEarn);
        interestListView = (ListView) parent.findViewById(R.id.lv_interest_detail);

        // The adapter starts empty and only receives rows at the end of this method.
        interestAdapter = new InterestDetailAdapter(mContext);
        interestListView.setAdapter(interestAdapter);

        // The placeholder is added to the list's parent with -1, -1 (MATCH_PARENT both ways).
        // ListView.setEmptyView only switches visibility, so the view must already be in the
        // hierarchy. The list's parent is cast to ViewGroup.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.component_empty_list_common, null);
        ((ViewGroup) interestListView.getParent()).addView(emptyView, -1, -1);
        interestListView.setEmptyView(emptyView);

        tvTitle.setText(titleText);
        // A null or empty status removes its view entirely instead of leaving a blank line. The
        // VdsAgent call reports the same visibility change to the analytics agent.
        if(TextUtils.isEmpty(statusText)){
            tvStatus.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvStatus, View.GONE);
        }else{
            tvStatus.setText(statusText);
        }
        // The rate arrives as a bare number and gains its percent sign here, e.g. "8.5" is shown
        // as "8.5%".
        tvRate.setText(rateText+"%");
        tvPrincipal.setText(principalText);
        tvShouldEarn.setText(shouldEarnText);
        tvReceivedEarn.setText(receivedEarnText);
        tvRemainingEarn.setText(remainingEarnText);
        // Without a list no rows are added, and the empty view attached above stays visible.
        if(interestList != null){
            interestAdapter.addDatas(interestList);
        }



    }




}
