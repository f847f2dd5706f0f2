/*
 * Shows an interest detail whose rows are assets of a packet: initVariables reads seven display
 * strings and a list of InterestDetailBean.AssetList from the arguments, and initViews binds them
 * to text views and an AssetPacketInterestAdapter. Tapping a row hands that asset's goodsId and
 * giftId to the hosting InterestDetailActivity through loadInterestDetail. The fragment has no
 * presenter, and it can only live inside that activity because the click handler casts its context
 * to it.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;
import com.telvovan.zalbelor.ui.activity.InterestDetailActivity;
import com.telvovan.zalbelor.ui.adapter.AssetPacketInterestAdapter;

import java.util.List;

/**
 * Argument keys, with the same string values as in InterestDetailFragment. The KEY_* constants
 * below are further names for these same strings, so putting a value under either name sets the
 * same argument.
 */
public class InterestDetailOfAssetPacketFragment extends AppBaseFragment { public static String ARG_NAME = "input_name";
    public static String ARG_STATUS = "input_status";
    public static String ARG_RATE = "input_rate";
    public static String ARG_PRINCIPAL = "input_principal";
    public static String ARG_SHOULD_EARN = "input_shouldearn";
    public static String ARG_RECEIVE_EARN = "input_receiverearn";
    public static String ARG_REMAINING = "input_remaining";
    /**
     * Under this fragment the "input_bean" entry must hold AssetList rows rather than InterestList
     * rows.
     */
    public static String ARG_ASSET_LIST = "input_bean";
    /** The keys InterestDetailActivity writes the arguments of both interest fragments under. */
    public static final String KEY_TYPE = ARG_NAME, KEY_STATUS = ARG_STATUS, KEY_RATE = ARG_RATE,
            KEY_AMOUNT = ARG_PRINCIPAL, KEY_SHOULD = ARG_SHOULD_EARN, KEY_RECEIVED = ARG_RECEIVE_EARN,
            KEY_REMAINED = ARG_REMAINING, KEY_RECORDS = ARG_ASSET_LIST;


    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvRate;
    private TextView tvPrincipal;
    private TextView tvShouldEarn;
    private TextView tvReceivedEarn;
    private TextView tvRemainingEarn;
    private ListView assetListView;

    private String titleText;
    private String statusText;
    private String rateText;
    private String principalText;
    private String shouldEarnText;
    private String receivedEarnText;
    private String remainingEarnText;
    /**
     * Null when no list was passed. The adapter then stays empty and the empty placeholder shows.
     */
    private List<InterestDetailBean.AssetList> assetList;
    private AssetPacketInterestAdapter assetAdapter;

    @Override
    protected Object createPresenter() {
        // Delegates to createDefaultPresenter, which returns null, so no presenter drives this
        // screen.
        return createDefaultPresenter();
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        // Requires an arguments Bundle to be set. Keys that are absent leave their field null.
        titleText = getArguments().getString(ARG_NAME);
        statusText = getArguments().getString(ARG_STATUS);
        rateText = getArguments().getString(ARG_RATE);
        principalText = getArguments().getString(ARG_PRINCIPAL);
        shouldEarnText = getArguments().getString(ARG_SHOULD_EARN);
        receivedEarnText = getArguments().getString(ARG_RECEIVE_EARN);
        remainingEarnText = getArguments().getString(ARG_REMAINING);
        // Unchecked cast: the value stored under ARG_ASSET_LIST must be a Serializable List of
        // InterestDetailBean.AssetList.
        assetList = (List<InterestDetailBean.AssetList>) getArguments().getSerializable(ARG_ASSET_LIST);
    }


    protected BasePresenter createDefaultPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_interest_detail_of_asset_packet;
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
        assetListView = (ListView) parent.findViewById(R.id.lv_interest_detail);

        // The adapter is set before rows exist. Rows are added at the end of this method, once the
        // click listener and texts are in place.
        assetAdapter = new AssetPacketInterestAdapter(mContext);
        assetListView.setAdapter(assetAdapter);

        // The placeholder joins the list's parent at MATCH_PARENT size (-1, -1), because
        // setEmptyView only toggles the visibility of a view that is already attached.
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.component_empty_list_common, null);
        ((ViewGroup) assetListView.getParent()).addView(emptyView, -1, -1);
        assetListView.setEmptyView(emptyView);

        // The list has no header views, so the click position indexes the adapter directly.
        assetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // getItem is cast to AssetList, so the adapter must hold only AssetList rows.
                InterestDetailBean.AssetList item = (InterestDetailBean.AssetList) assetAdapter.getItem(position);
                ((InterestDetailActivity)mContext).loadInterestDetail(item.goodsId, item.giftId);
            }
        });

        tvTitle.setText(titleText);
        // Empty or null status hides the status view instead of showing blank text. VdsAgent
        // receives the same visibility change.
        if(TextUtils.isEmpty(statusText)){
            tvStatus.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) tvStatus, View.GONE);
        }else{
            tvStatus.setText(statusText);
        }
        // The percent sign is appended here, so "6" becomes "6%".
        tvRate.setText(rateText+"%");
        tvPrincipal.setText(principalText);
        tvShouldEarn.setText(shouldEarnText);
        tvReceivedEarn.setText(receivedEarnText);
        tvRemainingEarn.setText(remainingEarnText);
        // With no list, nothing is added and the empty view remains visible.
        if(assetList != null){
            assetAdapter.addDatas(assetList);
        }


    }
}
