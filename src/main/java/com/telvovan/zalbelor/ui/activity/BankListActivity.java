/*
 * Shows the list of banks, which the presenter fetches when the screen first becomes visible. The
 * activity owns only the ListView and its BankListAdapter. The presenter fills that adapter, which
 * it gets through getBankListAdapter.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.contract.IBankListContract;
import com.telvovan.zalbelor.model.presenter.BankListPresenter;
import com.telvovan.zalbelor.ui.adapter.BankListAdapter;

/**
 * 银行卡列表Activity
 */
public class BankListActivity extends AppBaseActivity implements IBankListContract.IBankListView {

    /**
     * Holds the BankListAdapter set in initViews, which getBankListAdapter hands to the presenter.
     */
    private ListView bankListView;

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    protected IBankListContract.BankListPresenter newPresenter() {
        return new BankListPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitleBar();
        bankListView = (ListView) findViewFromLayout(R.id.lv_BankList);

        BankListAdapter bankListAdapter = new BankListAdapter(mContext, 0);
        bankListView.setAdapter(bankListAdapter);
    }
    private void initTitleBar() {
        TextView rl_Title_tvValue = (TextView) this.findViewById(com.renrun.aphone.app.R.id.tv_TitleName);
        ImageView iv_Left = (ImageView) this.findViewById(com.renrun.aphone.app.R.id.iv_Left);

        rl_Title_tvValue.setText("银行卡列表");
        iv_Left.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // The load starts in onFirstVisible, not in onResume, and the loading dialog opens before
        // the presenter call.
        showLoadingDialog(null);
        ((IBankListContract.BankListPresenter) getPresenter()).getBankList();
    }

    @Override
    public BankListAdapter getBankListAdapter() {
        // When a list has header or footer views, ListView returns a HeaderViewListAdapter
        // wrapper, so the wrapped adapter is unwrapped first; otherwise the adapter is cast
        // directly. Either way the presenter receives the BankListAdapter from initViews.
        ListAdapter listAdapter = bankListView.getAdapter();
        return listAdapter instanceof HeaderViewListAdapter ?
                ((BankListAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter()) :
                ((BankListAdapter) listAdapter);
    }
}
