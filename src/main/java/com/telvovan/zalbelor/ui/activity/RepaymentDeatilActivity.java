/*
 * Shows the repayment plan detail for one holding: the goods id, order number, product code and
 * transfer count come from the launching Intent, and the list, footer and empty view are built in
 * initViews. On first visibility the presenter is asked for the detail using the uid from
 * preferences. The presenter fills rows through getRepaymentDetailAdapter and fills the name,
 * reply type and footer text through onShowData. Tapping the transfer count opens the transfer
 * count page for the same goods and product code.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IRepaymentDetailContract;
import com.telvovan.zalbelor.model.presenter.RepaymentDetailPresenter;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.adapter.RepaymentDetailAdapter;

public class RepaymentDeatilActivity extends
        AppBaseActivity<IRepaymentDetailContract.IRepaymentDetailPresenter> implements
        IRepaymentDetailContract.IRepaymentDetailView {

    private TextView tvName, tvReplyType, tvTransCount;

    private ImageView ivLine;
    private ListView lvDetail;
    private RepaymentDetailAdapter mAdapter;
    private TextView tvFooter;

    private View llEmptyView;
    private String mGoodsId, mTransOrderNo, mTransproductCode;
    private int mTransCount;
    private AppPreferences mSpfUtils;


    public static final String GOODS_ID = "goodsId";
    public static final String TRANSORDER_ID = "transOrderNo";
    public static final String TRANSPRODUCT_CODE = "transProductCode";
    public static final String TRANS_COUNT = "transCount";

    @Override
    protected void initVariables() {
        mGoodsId = getIntent().getStringExtra(GOODS_ID);
        mTransOrderNo = getIntent().getStringExtra(TRANSORDER_ID);
        mTransproductCode = getIntent().getStringExtra(TRANSPRODUCT_CODE);
        // Defaults to -1 when the caller did not pass a count, and that -1 is what the count label
        // at the top then shows.
        mTransCount = getIntent().getIntExtra(TRANS_COUNT, -1);
        mSpfUtils = AppPreferences.getInstance(mContext);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_repayment_deatil;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTopTitle();

        tvName = (TextView) findViewById(R.id.tv_Name);
        tvReplyType = (TextView) findViewById(R.id.tv_ReplyType);
        ivLine = (ImageView) findViewById(R.id.iv_line);
        lvDetail = (ListView) findViewById(R.id.lv_Detail);
        tvTransCount = (TextView) findViewById(R.id.tv_TransCount);
        // Uses mTransCount as already read from the Intent in initVariables; the string resource
        // supplies the format that receives the int.
        tvTransCount.setText(String.format(getResources().getString(R.string.str_trans_count), mTransCount));
        ivLine.setVisibility(View.INVISIBLE);
        // Inflated with a null parent, so any layout_* attributes on the footer's root are dropped
        // and the list's defaults apply.
        View footerView = LayoutInflater.from(this).inflate(
                R.layout.item_list_footer, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_Footer);
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView after an adapter is set.
        lvDetail.addFooterView(footerView);

        mAdapter = new RepaymentDetailAdapter(this);
        lvDetail.setAdapter(mAdapter);

        // The empty view is attached to the list's parent, not the list, so it can take the list's
        // place; setEmptyView then swaps visibility between the two as the adapter becomes empty
        // or not.
        llEmptyView = LayoutInflater.from(this).inflate(
                R.layout.component_empty_list_common, null);
        ((ViewGroup) lvDetail.getParent()).addView(llEmptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lvDetail.setEmptyView(llEmptyView);
        tvTransCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is passed as an empty string; only goods id and product code
                // identify what to show.
                ActivityNavigator.openTransCount(RepaymentDeatilActivity.this, "", mGoodsId, mTransproductCode);
            }
        });
    }

    private void initTopTitle() {
        TextView tvTitleName = (TextView) findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        tvTitleName.setText("回款计划明细");
        ImageView ivLeft = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The detail request is made once, on first visibility, and is not repeated on later
        // resumes.
        getPresenter().getRepaymentDetail(mSpfUtils.getUid(), mGoodsId, mTransOrderNo, mTransproductCode);
    }

    @Override
    protected IRepaymentDetailContract.IRepaymentDetailPresenter createPresenter() {
        return new RepaymentDetailPresenter(this);
    }

    @Override
    public RepaymentDetailAdapter getRepaymentDetailAdapter() {
        return mAdapter;
    }

    @Override
    public void onShowData(String name, String replyType, String footerInfo) {
        tvName.setText(name);
        tvReplyType.setText(replyType);
        tvFooter.setText(footerInfo);
    }


}
