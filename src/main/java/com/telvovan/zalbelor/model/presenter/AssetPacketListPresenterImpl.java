/*
 * Presenter for a two-part list of "PACKAGE" projects. The upper list holds on-sale items (status
 * "ONSALE") and the lower list holds sold-out items (status "FULL"), both fetched in pages of 10.
 * Page 1 of the upper list puts any recommended goods ahead of the regular goods. When the upper
 * list's total count is 0, the presenter switches the adapter to the lower list and requests that
 * list's first page itself. It also reports login state and sends the user either to the
 * auto-tender screen or to a guide dialog, based on the server's enabled flag. Finally, it picks a
 * set of theme resources by level and hands them to the view.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IAssetPacketListContract;
import com.telvovan.zalbelor.model.bean.AutoTenderBean;
import com.telvovan.zalbelor.model.bean.NormalBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 资产包列表
 */

public class AssetPacketListPresenterImpl extends BaseBankDepositPresenter<IAssetPacketListContract.AssetPacketListView>
        implements IAssetPacketListContract.AssetPacketListPresenter {

    /**
     * Page size sent with every list request. hasMore in showProjectList is computed from the
     * server total, not from this value.
     */
    private int pageSize = 10;
    /**
     * Codes passed to getNormalProjectList. Both lists filter by packageType; the upper list uses
     * onSaleStatus and the lower list uses fullStatus.
     */
    private static String onSaleStatus = "ONSALE", fullStatus = "FULL",
            packageType = "PACKAGE";

    public AssetPacketListPresenterImpl(IAssetPacketListContract.AssetPacketListView view) {
        attachView(view);
    }

    @Override
    public Subscription getUpperProjectList(final int pageNum, Boolean investAll, Boolean investScope) {
        // The Subscription is returned so the caller can keep it and unsubscribe.
        return  mServerApi.getNormalProjectList(packageType, pageNum, pageSize, investAll, investScope, onSaleStatus, null)
                .subscribe(new BaseObjectObserver<NormalBean>(getView()){

                    @Override
                    public void onSuccess(NormalBean result){
                        handleUpperList(result);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);
                        // A failed page tells the view the load-more failed. The lower list is not
                        // requested in that case.
                        getView().onLoadMoreFailed();
                    }

                    // Called from onSuccess. It runs the base observer's onSuccess first, then
                    // builds the list.
                    public void handleUpperList(NormalBean result) {
                        super.onSuccess(result);

                        // Only page 1 merges recommended goods, placing them before the goods
                        // list. A null or empty recommendation list is skipped. Later pages pass
                        // the goods list alone.
                        if (pageNum == 1) {
                            List<XplanListBean> upperList = new ArrayList<>();
                            if (result.getRecommendGoods() != null && !result.getRecommendGoods().isEmpty()) {
                                upperList.addAll(result.getRecommendGoods());
                            }
                            upperList.addAll(result.getGoodsList());
                            showProjectList(upperList, result.getCount(), pageNum);
                        } else {
                            showProjectList(result.getGoodsList(), result.getCount(), pageNum);
                        }
                        getView().onUpperListLoadMoreSuccess();

                        // When the upper list reports a count of 0, control moves straight to the
                        // lower list. The adapter is flagged to show the lower list, and upper
                        // paging is closed with isAllEmpty false and hasMore false. A loading
                        // dialog is then shown, and page 1 of sold-out items is requested with no
                        // invest filters.
                        if (result.getCount() == 0) {
                            getView().getProjectListAdapter().setLowerListShown(true);
                            getView().setupLoadMoreFinish(false, false);
                            getView().showLoadingDialog("");
                            getLowerProjectList(1, null, null);
                        }
                    }
                });
    }

    @Override
    public Subscription getLowerProjectList(int pageNum, Boolean investAll, Boolean investScope) {
        // Same request as the upper list, but with fullStatus. There is no first-page merging
        // here.
        return mServerApi.getNormalProjectList(packageType, pageNum, pageSize, investAll, investScope, fullStatus, null)
                .subscribe(new BaseObjectObserver<NormalBean>(getView()){

                    @Override
                    public void onSuccess(NormalBean result){
                        handleLowerList(result);
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, msg);
                        getView().onLoadMoreFailed();
                    }

                    // Each page of sold-out rows goes to setSoldItems with true, including page 1.
                    // No total or hasMore is computed for this list.
                    public void handleLowerList(NormalBean result) {
                        super.onSuccess(result);

                        appendProjectList(result.getGoodsList());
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
        // Asks the server for the auto-tender state of the stored uid.
        mServerApi.getAutoTender(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<AutoTenderBean.ResponseBody>(getView()){

                    @Override
                    public void onSuccess(AutoTenderBean.ResponseBody result){
                        handleAutoTender(result);
                    }

                    public void handleAutoTender(AutoTenderBean.ResponseBody result) {
                        super.onSuccess(result);

                        // If enabled is true, the auto-tender screen opens; otherwise the view
                        // shows a dialog guiding the user to switch it on.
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
        return packageType;
    }

    /**
     * The adapter's total is set first, and setItems receives pageIndex == 1 as its flag. hasMore
     * compares normal items held against the total: with a total of 25 and pages of 10, the counts
     * are 10, 20 and 25, so hasMore turns false after page 3. isAllEmpty is true when this page is
     * empty or when the total is 0.
     */
    private void showProjectList(List<XplanListBean> resultList, int totalCount, int pageIndex){
        getView().getProjectListAdapter().setDataCount(totalCount);
        getView().getProjectListAdapter().setItems(resultList, 1 == pageIndex);
        boolean hasMore = getView().getProjectListAdapter().getNormalItemCount() < totalCount;
        boolean isAllEmpty = resultList.size() == 0 || totalCount == 0;
        getView().setupLoadMoreFinish(isAllEmpty, hasMore);
    }

    private void appendProjectList(List<XplanListBean> resultList){
        getView().getProjectListAdapter().setSoldItems(resultList, true);
    }

    @Override
    public void getThemeSkin(int level) {
        // These defaults use the level_0 icons. They apply to any level no case matches, such as
        // 0, 8 or a negative value.
        int textColorRes = R.drawable.selector_text_color_blue_press_and_check;
        int projectTextColor = R.color.textDefaultBlueColor;
        int descRes = R.drawable.ic_order_desc_level_0;
        int ascRes = R.drawable.ic_order_asc_level_0;
        int progressDrawableRes = R.drawable.pbstyle_project_invest_progress;

        // Each case from 1 to 7 replaces all five resources with that level's set. For example,
        // level 3 selects the _level_3 selector, icons and progress style, plus
        // projectTextColorLevel3.
        switch (level){
            case 1:
                textColorRes = R.drawable.selector_text_color_press_and_check_level_1;
                projectTextColor = R.color.projectTextColorLevel1;
                descRes = R.drawable.ic_order_desc_level_1;
                ascRes = R.drawable.ic_order_asc_level_1;
                progressDrawableRes = R.drawable.pbstyle_project_invest_progress_level_1;
                break;
            case 2:
                textColorRes = R.drawable.selector_text_color_press_and_check_level_2;
                projectTextColor = R.color.projectTextColorLevel2;
                descRes = R.drawable.ic_order_desc_level_2;
                ascRes = R.drawable.ic_order_asc_level_2;
                progressDrawableRes = R.drawable.pbstyle_project_invest_progress_level_2;
                break;
            case 3:
                textColorRes = R.drawable.selector_text_color_press_and_check_level_3;
                projectTextColor = R.color.projectTextColorLevel3;
                descRes = R.drawable.ic_order_desc_level_3;
                ascRes = R.drawable.ic_order_asc_level_3;
                progressDrawableRes = R.drawable.pbstyle_project_invest_progress_level_3;
                break;
            case 4:
                textColorRes = R.drawable.selector_text_color_press_and_check_level_4;
                projectTextColor = R.color.projectTextColorLevel4;
                descRes = R.drawable.ic_order_desc_level_4;
                ascRes = R.drawable.ic_order_asc_level_4;
                progressDrawableRes = R.drawable.pbstyle_project_invest_progress_level_4;
                break;
            case 5:
                textColorRes = R.drawable.selector_text_color_press_and_check_level_5;
                projectTextColor = R.color.projectTextColorLevel5;
                descRes = R.drawable.ic_order_desc_level_5;
                ascRes = R.drawable.ic_order_asc_level_5;
                progressDrawableRes = R.drawable.pbstyle_project_invest_progress_level_5;
                break;
            case 6:
                textColorRes = R.drawable.selector_text_color_press_and_check_level_6;
                projectTextColor = R.color.projectTextColorLevel6;
                descRes = R.drawable.ic_order_desc_level_6;
                ascRes = R.drawable.ic_order_asc_level_6;
                progressDrawableRes = R.drawable.pbstyle_project_invest_progress_level_6;
                break;
            case 7:
                textColorRes = R.drawable.selector_text_color_press_and_check_level_7;
                projectTextColor = R.color.projectTextColorLevel7;
                descRes = R.drawable.ic_order_desc_level_7;
                ascRes = R.drawable.ic_order_asc_level_7;
                progressDrawableRes = R.drawable.pbstyle_project_invest_progress_level_7;
                break;
        }
        // All five resource ids reach the view in one call, after the switch has chosen them.
        getView().setThemeSkin(textColorRes, projectTextColor, descRes, ascRes, progressDrawableRes);

    }
}
