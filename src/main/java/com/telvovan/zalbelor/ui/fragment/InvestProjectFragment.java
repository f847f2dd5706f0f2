/*
 * Lists the items contained in one order. The order is read from the arguments, and initViews
 * shows its title, sets up an adapter keyed by orderNo, and adds a hidden empty view next to the
 * list. onViewCreated shows a loading dialog and asks the presenter for items by goodsNo. The
 * presenter answers through updateInvestProjectList, which either appends the items or switches
 * the list to the empty view. onResume posts the str_invest_project_title string on EventBus.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.contract.IInvestProjectContract;
import com.telvovan.zalbelor.model.bean.NewInvestHistoryDetailBean;
import com.telvovan.zalbelor.model.bean.PackageRecordBean;
import com.telvovan.zalbelor.model.presenter.InvestProjectPresenterImpl;
import com.telvovan.zalbelor.ui.adapter.PackageRecordAdapter;
import com.telvovan.zalbelor.utils.BundleKeys;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the invest project list of an xplan order.
 */
public class InvestProjectFragment extends AppBaseFragment implements IInvestProjectContract.IInvestProjectView {

    private ListView projectListView;
    private TextView assetName;
    private PackageRecordAdapter projectAdapter;
    private NewInvestHistoryDetailBean investDetail;

    private int page = 1;
    private View emptyView;

    @Override
    protected Object createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        investDetail = (NewInvestHistoryDetailBean) getArguments().getSerializable(BundleKeys.argumentKey);
    }

    protected IInvestProjectContract.InvestProjectPresenter buildPresenter() {
        // Passes this fragment as the view, so the presenter can call updateInvestProjectList with
        // its result.
        return new InvestProjectPresenterImpl(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invest_project;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        projectListView = (ListView) view.findViewById(com.renrun.aphone.app.R.id.lv_InvestProject);
        assetName = (TextView) view.findViewById(com.renrun.aphone.app.R.id.tv_AssetName);
        assetName.setText(investDetail.title);
        // The adapter gets the orderNo when it is built; the items themselves are appended later
        // by updateInvestProjectList.
        projectAdapter = new PackageRecordAdapter(getActivity(), investDetail.orderNo);
        projectListView.setAdapter(projectAdapter);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.component_empty_list_common, null);
        ((ViewGroup) projectListView.getParent()).addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Stays hidden until setEmptyView hands control of its visibility to the ListView.
        emptyView.setVisibility(View.GONE);

    }

    private void loadInvestProjects() {
        // Casts the base-class presenter back to the contract type that buildPresenter created.
        IInvestProjectContract.InvestProjectPresenter presenter = (IInvestProjectContract.InvestProjectPresenter) getPresenter();
        presenter.getInvestProjectList(investDetail.goodsNo);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = 1;
        showLoadingDialog(null);
        loadInvestProjects();
    }

    @Override
    public void updateInvestProjectList(List<PackageRecordBean> beans, int totalCount) {
        // A null or empty result shows the empty view. A non-empty result is added to the adapter,
        // so repeated calls add to the items already shown.
        if (beans != null && beans.size() > 0) {
            projectAdapter.addDatas(beans);
        } else {
            projectListView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, like the detail screen's string.
        EventBus.getDefault().post(getResources().getString(R.string.str_invest_project_title));
    }
}
