/*
 * Shows a list of banks. The screen puts an empty RecommendBankAdapter on its list view. The first
 * time the screen becomes visible, it shows a loading dialog and asks its AllBankListPresenter for
 * the full bank list. The adapter is exposed through getAdapter, which is the view side of the
 * contract.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IAllBankListContract;
import com.telvovan.zalbelor.model.presenter.AllBankListPresenter;
import com.telvovan.zalbelor.ui.adapter.RecommendBankAdapter;

/**
 * func: 查看所有银行
 *
 */

public class AllBankListActivity extends AppBaseActivity implements IAllBankListContract.IAllBankListView {

    private ImageView backButton;
    private TextView titleView;
    private ListView bankListView;

    private RecommendBankAdapter adapter;
    private String title;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        // The title comes from the "input_title" extra and may be null. In that case initViews
        // leaves the layout's own title text in place.
        title = getIntent().getStringExtra("input_title");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_all_bank_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewFromLayout(com.renrun.aphone.app.R.id.tv_TitleName);
        backButton = (ImageView) findViewById(com.renrun.aphone.app.R.id.iv_Left);
        bankListView = (ListView) findViewFromLayout(R.id.lv_bank_list);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        // The adapter must exist before onFirstVisible requests data, because getAdapter returns
        // this field and would otherwise hand back null.
        adapter = new RecommendBankAdapter(this);
        bankListView.setAdapter(adapter);
    }

    protected AllBankListPresenter newPresenter() {
        return new AllBankListPresenter(this);
    }

    @Override
    public RecommendBankAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The loading dialog opens before the request is sent, so progress is shown from the first
        // moment of the call.
        showLoadingDialog(null);
        ((IAllBankListContract.IAllBankListPresenter) getPresenter()).getAllBankList();
    }
}
