/*
 * Shows bidding projects in two paged sections, an upper list of projects on sale and a lower list
 * of full ones, both fetched with the same page size of 10. Each upper page is time-stamped,
 * merged with recommended items on page 1 and handed to updateListAndPaging, which sets the
 * adapter's count and the load-more state. When the upper total is zero, the adapter switches
 * straight to the lower section and page 1 of it is requested; lower pages are only appended. The
 * class also routes the auto tender entry and picks theme resources from a risk level.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IProjectListContract;
import com.telvovan.zalbelor.model.bean.AutoTenderBean;
import com.telvovan.zalbelor.model.bean.NormalBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 项目列表Presenter
 */
public class ProjectListPresenter extends BaseBankDepositPresenter<IProjectListContract.IProjectListView> implements IProjectListContract.ProjectListPresenter {

    /**
     * Status filters sent with each request: the first selects the upper list and the second the
     * lower list.
     */
    private static String onSaleStatus = "ONSALE";
    private static String fullStatus = "FULL";
    //项目具体类型
    private static String biddingType = "BIDDING";
    //默认每页数量
    private int pageSize = 10;

    public ProjectListPresenter(IProjectListContract.IProjectListView view) {
        attachView(view);
    }

    @Override
    public Subscription getUpperProjectList(final int page, Boolean highStar, Boolean availableOnly) {
        // The last request argument is null for both sections.
        return mServerApi.getNormalProjectList(biddingType, page, pageSize,
                highStar, availableOnly, onSaleStatus, null)
                .subscribe(new BaseObjectObserver<NormalBean>(getView()) {
                    @Override
                    public void onSuccess(NormalBean result) {
                        onUpperListLoaded(result);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);
                        // Either section reports failure through the same onLoadMoreFailed
                        // callback.
                        getView().onLoadMoreFailed();
                    }

                    public void onUpperListLoaded(NormalBean result) {
                        // The base observer handles the result before it is used, as in the other
                        // handlers here.
                        super.onSuccess(result);
                        //根据返回值设置界面
                        stampCurrentTime(result.getGoodsList());
                        // Page 1 puts recommended items ahead of the regular ones and replaces the
                        // list; later pages pass only the regular items.
                        if (page == 1) {
                            List<XplanListBean> infoList = new ArrayList<XplanListBean>();
                            // A null or empty recommended list is skipped.
                            if (result.getRecommendGoods() != null && !result.getRecommendGoods().isEmpty()) {
                                infoList.addAll(result.getRecommendGoods());
                            }
                            infoList.addAll(result.getGoodsList());
                            updateListAndPaging(infoList, result.getCount(), page);
                        } else {
                            updateListAndPaging(result.getGoodsList(), result.getCount(), page);
                        }
                        getView().onUpperListLoadMoreSuccess();
                        //如果没有数据直接展示满标
                        if (result.getCount() == 0) {
                            // With a total of zero, the lower section is shown and load more is
                            // switched off with both flags false. A loading dialog then opens and
                            // lower page 1 is requested without the star and availability filters.
                            getView().getProjectListAdapter().setLowerListShown(true);
                            getView().setupLoadMoreFinish(false, false);
                            getView().showLoadingDialog("");
                            getLowerProjectList(1, null, null);
                        }
                    }
                });
    }

    @Override
    public Subscription getLowerProjectList(final int page, Boolean highStar, Boolean availableOnly) {
        return mServerApi.getNormalProjectList(biddingType, page, pageSize,
                highStar, availableOnly, fullStatus, null)
                .subscribe(new BaseObjectObserver<NormalBean>(getView()) {
                    @Override
                    public void onSuccess(NormalBean result) {
                        onLowerListLoaded(result);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);
                        getView().onLoadMoreFailed();
                    }

                    public void onLowerListLoaded(NormalBean result) {
                        super.onSuccess(result);
                        //根据返回值设置界面
                        appendLowerList(result.getGoodsList());
                        getView().onLowerListLoadMoreSuccess();
                    }
                });
    }

    @Override
    public boolean isLogin() {
        return AppPreferences.getInstance(getView().getContext()).isLoggedIn();
    }

    @Override
    public void getAutoTenderInfo() {
        final AppPreferences preferences = AppPreferences.getInstance(getView().getContext());
        // With auto tender enabled the auto tender page opens; otherwise the view shows a dialog
        // guiding the user to turn it on.
        mServerApi.getAutoTender(preferences.getUid()).subscribe(new BaseObjectObserver<AutoTenderBean.ResponseBody>(getView()) {
            @Override
            public void onSuccess(AutoTenderBean.ResponseBody result) {
                super.onSuccess(result);
                if (result.enabled) {
                    ActivityNavigator.openAutoTender(getView().getContext());
                } else {
                    getView().showGuideToOpenAutoTenderDlg();
                }
            }
        });
    }

    @Override
    public String getProjectType() {
        return biddingType;
    }

    /**
     * 更新pageSize列表并处理设置更多单项的显示
     */
    private void updateListAndPaging(List<XplanListBean> beanList, int totalCount, int currentPage) {
        // The server total is set on the adapter first; the second setItems argument is true only
        // for page 1.
        getView().getProjectListAdapter().setDataCount(totalCount);
        getView().getProjectListAdapter().setItems(beanList, 1 == currentPage);
        // More pages exist while the adapter holds fewer normal items than the total: 20 items
        // against 25 gives true, and 25 against 25 gives false.
        boolean hasMore = getView().getProjectListAdapter().getNormalItemCount() < totalCount;
        // Full is reported only when this page is empty and the total is zero.
        boolean isFull = beanList.size() == 0 && totalCount == 0;
        getView().setupLoadMoreFinish(isFull, hasMore);
    }

    private void appendLowerList(List<XplanListBean> beanList) {
        getView().getProjectListAdapter().setSoldItems(beanList, true);
    }

    /**
     * Uses a single clock read for the whole list; an empty list changes nothing.
     */
    private void stampCurrentTime(List<XplanListBean> beanList) {
        final long now = System.currentTimeMillis();
        for (XplanListBean bean : beanList) {
            bean.currentSystemTimeMillis = now;
        }
    }

    @Override
    public void getThemeSkin(int riskTolerance) {
        // These defaults stay in effect for any riskTolerance outside 1 to 7, such as 0 or 8.
        int filterFiveColor = R.drawable.selector_text_color_blue_press_and_check;
        int progressStyle = R.drawable.pbstyle_project_invest_progress;
        int orderDescDrawable = R.drawable.ic_order_desc_level_0;
        int oderAscDrawable = R.drawable.ic_order_asc_level_0;
        int projectTextColor = R.color.textDefaultBlueColor;
        // Levels 1 to 7 each swap in the matching level resources for all five values.
        switch (riskTolerance) {
            case 1:
                filterFiveColor = R.drawable.selector_text_color_press_and_check_level_1;
                progressStyle = R.drawable.pbstyle_project_invest_progress_level_1;
                orderDescDrawable = R.drawable.ic_order_desc_level_1;
                oderAscDrawable = R.drawable.ic_order_asc_level_1;
                projectTextColor = R.color.projectTextColorLevel1;
                break;
            case 2:
                filterFiveColor = R.drawable.selector_text_color_press_and_check_level_2;
                progressStyle = R.drawable.pbstyle_project_invest_progress_level_2;
                orderDescDrawable = R.drawable.ic_order_desc_level_2;
                oderAscDrawable = R.drawable.ic_order_asc_level_2;
                projectTextColor = R.color.projectTextColorLevel2;
                break;
            case 3:
                filterFiveColor = R.drawable.selector_text_color_press_and_check_level_3;
                progressStyle = R.drawable.pbstyle_project_invest_progress_level_3;
                orderDescDrawable = R.drawable.ic_order_desc_level_3;
                oderAscDrawable = R.drawable.ic_order_asc_level_3;
                projectTextColor = R.color.projectTextColorLevel3;
                break;
            case 4:
                filterFiveColor = R.drawable.selector_text_color_press_and_check_level_4;
                progressStyle = R.drawable.pbstyle_project_invest_progress_level_4;
                orderDescDrawable = R.drawable.ic_order_desc_level_4;
                oderAscDrawable = R.drawable.ic_order_asc_level_4;
                projectTextColor = R.color.projectTextColorLevel4;
                break;
            case 5:
                filterFiveColor = R.drawable.selector_text_color_press_and_check_level_5;
                progressStyle = R.drawable.pbstyle_project_invest_progress_level_5;
                orderDescDrawable = R.drawable.ic_order_desc_level_5;
                oderAscDrawable = R.drawable.ic_order_asc_level_5;
                projectTextColor = R.color.projectTextColorLevel5;
                break;
            case 6:
                filterFiveColor = R.drawable.selector_text_color_press_and_check_level_6;
                progressStyle = R.drawable.pbstyle_project_invest_progress_level_6;
                orderDescDrawable = R.drawable.ic_order_desc_level_6;
                oderAscDrawable = R.drawable.ic_order_asc_level_6;
                projectTextColor = R.color.projectTextColorLevel6;
                break;
            case 7:
                filterFiveColor = R.drawable.selector_text_color_press_and_check_level_7;
                progressStyle = R.drawable.pbstyle_project_invest_progress_level_7;
                orderDescDrawable = R.drawable.ic_order_desc_level_7;
                oderAscDrawable = R.drawable.ic_order_asc_level_7;
                projectTextColor = R.color.projectTextColorLevel7;
                break;
        }

        // The arguments go out in the order filter color, text color, descending icon, ascending
        // icon, progress style, which differs from the order they are declared above.
        getView().setThemeSkin(filterFiveColor, projectTextColor, orderDescDrawable, oderAscDrawable, progressStyle);
    }
}
