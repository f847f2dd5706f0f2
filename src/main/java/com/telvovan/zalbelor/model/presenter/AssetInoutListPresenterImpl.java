/*
 * Presenter for a paged list of asset in/out records. It fetches pages for the stored uid through
 * mServerApi, feeds them into the view's list adapter, and opens a detail screen when a row is
 * tapped. Both fetch methods end in applyListData, which resets the adapter on page 1, appends the
 * page and tells the view whether more pages remain. getAssetInoutList also pushes the summary
 * totals and the list type taken from typeCode. Every step reads the view through getView(), so
 * the constructor must attach a view before any method runs.
 */
package com.telvovan.zalbelor.model.presenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAssetInoutListContract;
import com.telvovan.zalbelor.model.bean.AssetInoutListBean;
import com.telvovan.zalbelor.model.dictionary.AssetInoutListType;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.List;

public class AssetInoutListPresenterImpl extends BasePresenter<IAssetInoutListContract.IAssetInoutListView>
        implements IAssetInoutListContract.AssetInoutListPresenter{

    public AssetInoutListPresenterImpl(IAssetInoutListContract.IAssetInoutListView view) {
        attachView(view);
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        // Positions whose item is not an AssetInoutListBean.ListItem are ignored. For a ListItem,
        // its order number and transaction code are passed to the detail screen.
        return new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Object item = parent.getItemAtPosition(position);
                if(item instanceof AssetInoutListBean.ListItem) {
                    AssetInoutListBean.ListItem listItem = (AssetInoutListBean.ListItem) item;
                    ActivityNavigator.openAssetInoutDetail((Context) getView().getContext(),
                            listItem.transOrderNo, listItem.transCode);
                }
            }
        };
    }

    @Override
    public void getAssetInoutList(final int pageIndex,final String typeCode) {
        // The page size is sent as the fixed string "20". On failure, the view is told that the
        // load-more failed.
        mServerApi.getAssetInoutList(
                AppPreferences.getInstance(getView().getContext()).getUid(),
                pageIndex, typeCode, "20")
                .subscribe(new BaseObjectObserver<AssetInoutListBean.ListItem>(getView()){

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        getView().onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(List<AssetInoutListBean.ListItem> resultList, int totalCount, Object extra){
                        super.onSuccess(resultList, totalCount, extra);
                        // The extra payload is cast to Summary without a type check, so this
                        // response must carry a Summary there. Any other type throws
                        // ClassCastException before any rows are shown.
                        AssetInoutListBean.Summary summary = (AssetInoutListBean.Summary) extra;
                        applySummary(summary.flowSummary, summary.historySummary, typeCode);

                        // The summary totals and list type are set on the adapter first, and only
                        // then are the rows added and load-more success reported.
                        applyListData(resultList, totalCount, pageIndex);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    @Override
    public void getXplanAccountFlow(String serviceCode, final int pageIndex) {
        mServerApi.getXplanAccountFlow(serviceCode, AppPreferences.getInstance(getView().getContext()).getUid(), pageIndex)
                .subscribe(new BaseObjectObserver<AssetInoutListBean.ListItem>(getView()){

                    @Override
                    public void onSuccess(List<AssetInoutListBean.ListItem> resultList, int totalCount){
                        super.onSuccess(resultList, totalCount);

                        // This response carries no summary, so the list type is read from the
                        // first row's transCode. An empty page leaves whatever type the adapter
                        // already had.
                        if (!resultList.isEmpty()) {
                            AssetInoutListType type = AssetInoutListType.getEnumByCode(resultList.get(0).transCode);
                            getView().getAssetInoutListAdapter().setListType(type);
                        }
                        applyListData(resultList, totalCount, pageIndex);
                        getView().onLoadMoreSuccess();
                    }
                });
    }

    /**
     * Page 1 clears the adapter so a refresh replaces the rows; later pages append. hasMore
     * compares the rows held against the server total. For example, a total of 45 with pages of 20
     * gives 20, 40 and then 45 rows, so hasMore turns false after the third page. isAllEmpty
     * depends only on totalCount being 0, not on the size of this page.
     */
    private void applyListData(List<AssetInoutListBean.ListItem> resultList, int totalCount, int pageIndex){
        if (1 == pageIndex) {
            getView().getAssetInoutListAdapter().clear();
        }
        getView().getAssetInoutListAdapter().setTotalCount(totalCount);
        getView().getAssetInoutListAdapter().addItems(resultList);
        boolean hasMore = getView().getAssetInoutListAdapter().getCount() < totalCount;
        boolean isAllEmpty = totalCount == 0;
        getView().setupLoadMoreFinish(isAllEmpty, hasMore);
    }

    /**
     * Both totals go to the adapter, and typeCode is mapped to an AssetInoutListType through
     * getEnumByCode.
     */
    private void applySummary(double flowSummary, double historySummary, String typeCode){
        getView().getAssetInoutListAdapter().setSummary(flowSummary, historySummary);
        getView().getAssetInoutListAdapter().setListType(AssetInoutListType.getEnumByCode(typeCode)) ;
    }
}
