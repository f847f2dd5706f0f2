/*
 * Loads a tab's project list in two parts: on-sale projects page by page, and full projects
 * appended as sold items. For on-sale pages, the response's reserved field may carry a featured
 * activity project; it is sent to the view separately and taken out of the count on page 1. Each
 * on-sale row is stamped with the local time of receipt before showProjectPage passes the rows to
 * the adapter and reports empty and more-pages state.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IXplanListContract;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class XplanProjectListPresenter extends BasePresenter<IXplanListContract.IXplanListView> implements IXplanListContract.XplanListPresenter {

    /**
     * pageSize is also the threshold showProjectPage uses to decide hasMore.
     */
    private int pageSize = 10;
    private static String onSaleStatus = "ONSALE";
    private static String fullStatus = "FULL";

    public XplanProjectListPresenter(IXplanListContract.IXplanListView view) {
        attachView(view);
    }

    @Override
    public void getUpperProjectList(String tabId, int page) {
        mServerApi.getXplanProjectListNormal(tabId, page, pageSize, null, null, onSaleStatus, null)
                .subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
                    @Override
                    public void onSuccess(List<XplanListBean> datas, int total, Object reserved) {
                        super.onSuccess(datas, total, reserved);
                        // reserved is cast to XplanListBean. A null value means there is no
                        // featured project.
                        XplanListBean activityProduct = (XplanListBean) reserved;

                        if (activityProduct != null) {
                            getView().setupRecommndProject(activityProduct.iconUrl, activityProduct.goodsId, activityProduct.goodsName, String.valueOf(activityProduct.getAnnualizedRate()), activityProduct.getResidualShare()
                                    , activityProduct.getDurationDesc(), activityProduct.residualOpenTime, activityProduct.getStatusDesc(), activityProduct.activityTags);
                        }// 展示活动标

                        // Every row gets the same local timestamp, read once when the page
                        // arrives.
                        stampCurrentTime(datas);

                        // On page 1 with a featured project, the total is lowered by one before
                        // the adapter count is set. For example, 21 becomes 20. The lowered total
                        // is also passed to showProjectPage.
                        if (total > 0 && activityProduct != null && page == 1) {
                            total--;
                            getView().getProjectListAdapter().setDataCount(total);
                        }

                        showProjectPage(datas, total, page);
                        getView().onUpperListLoadMoreSuccess();
                    }

                    @Override
                    public void onWrong(int errType, String message) {
                        super.onWrong(errType, message);
                        getView().onLoadMoreFailed();
                    }
                });
    }

    @Override
    public void getLowerProjectList(String tabId, int page) {
        // The lower list requests the "FULL" status and only appends rows through setSoldItems. It
        // does not change the empty or more-pages state.
        mServerApi.getXplanProjectListNormal(tabId, page, pageSize, null, null, fullStatus, null)
                .subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
                    @Override
                    public void onSuccess(List<XplanListBean> datas, int total, Object reserved) {
                        super.onSuccess(datas, total, reserved);
                        appendLowerProjects(datas);
                        getView().onLowerListLoadMoreSuccess();
                    }

                    @Override
                    public void onWrong(int errType, String message) {
                        super.onWrong(errType, message);
                        getView().onLoadMoreFailed();
                    }
                });
    }

    @Override
    public boolean isLogin() {
        // Login state is read from preferences through the view's context on every call.
        return AppPreferences.getInstance(getView().getContext()).isLoggedIn();
    }


    private void showProjectPage(List<XplanListBean> list, int total, int page) {
        getView().getProjectListAdapter().setHasFooter(true);
        // setItems is told whether this is page 1.
        getView().getProjectListAdapter().setItems(list, 1 == page);

        // A full page is taken to mean more pages exist. For example, 10 rows gives true even when
        // the total is exactly 10.
        boolean hasMore = list.size() == pageSize;
        // The list is empty when this page has no rows or the total is 0. For example, a total of
        // 1 that was lowered to 0 for the featured project counts as empty.
        boolean isEmpty = list.size() == 0 || total == 0;

        getView().setupLoadMoreFinish(isEmpty, hasMore);
    }

    private void appendLowerProjects(List<XplanListBean> list) {
        getView().getProjectListAdapter().setSoldItems(list, true);
    }

    /**
     * Sets the same currentSystemTimeMillis on every row in the list, so all rows share one
     * reference time.
     */
    private void stampCurrentTime(List<XplanListBean> projectList) {
        long currentTime = System.currentTimeMillis();

        for (XplanListBean p : projectList) {
            p.currentSystemTimeMillis = currentTime;
        }
    }
}
