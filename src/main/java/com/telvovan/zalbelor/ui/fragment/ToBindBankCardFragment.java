/*
 * Lists recommended banks and lets the user start binding a card or open the full bank list. It
 * has no presenter of its own. The recommended-list request and the bind action both go through
 * the bind-flow presenter of the host BankCardBindedActivity, and the list is filled when
 * showRecommendBankList is called with the result.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IBankCardBindedContract;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.BankCardBindedActivity;
import com.telvovan.zalbelor.ui.adapter.RecommendBankAdapter;

import java.util.List;

public class ToBindBankCardFragment extends AppBaseFragment implements View.OnClickListener{

    private RecommendBankAdapter adapter;
    private ListView bankListView;

    @Override
    protected Object createPresenter() {
        // There is no own presenter; all requests use the host activity's presenter through
        // getBindFlowPresenter.
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_to_bind_bank_card;
    }

    @Override
    protected void initViews(View mBaseRootView, Bundle savedInstanceState) {
        ImageButton ibtnBind = findViewFromLayout(mBaseRootView, R.id.btn_bind);
        LinearLayout llMoreBank =  findViewFromLayout(mBaseRootView, R.id.ll_item);
        bankListView =  findViewFromLayout(mBaseRootView, R.id.lv_bank_list);
        ibtnBind.setOnClickListener(this);
        llMoreBank.setOnClickListener(this);

        adapter = new RecommendBankAdapter(mContext);
        bankListView.setAdapter(adapter);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        showLoadingDialog(null);
        getBindFlowPresenter().getRecommendBankList();
    }

    private IBankCardBindedContract.BankCardBindFlowPresenter getBindFlowPresenter() {
        // The cast requires this fragment to be hosted by BankCardBindedActivity; any other host
        // fails here.
        return ((BankCardBindedActivity) getActivity()).getBindPresenter();
    }

    public void showRecommendBankList(List<RecommendBankBean> bankBeanList) {
        // Clearing first replaces the old rows, so repeated results do not pile up.
        adapter.clearData();
        adapter.addDatas(bankBeanList);
    }

    @Override
    public void onClick(View v) {
        // Clicks from other views fall through the switch with no effect.
        switch (v.getId()){
            case R.id.btn_bind:
                showLoadingDialog(null);
                getBindFlowPresenter().bindBankCardAction();
                break;
            case R.id.ll_item:
                ActivityNavigator.openAllBankList(mContext, "推荐银行");
                break;
        }
    }
}
