/*
 * Loads the paged transfer project list in two sections for the list view. The upper list holds
 * "OPENED" projects and the lower list holds "END" projects. A page-1 upper load puts the
 * recommended goods ahead of the regular goods. When the upper count is 0, it starts loading the
 * lower list from page 1. Both requests share pageSize and the time-range code chosen by the
 * switch methods. Only the upper request also sends the default-range flag. The presenter also
 * checks the login state, routes the auto tender check, and maps a skin level to a set of drawable
 * and color resources for the view.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.ITransferInListContract;
import com.telvovan.zalbelor.model.bean.AutoTenderBean;
import com.telvovan.zalbelor.model.bean.NormalBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class TransferInListPresenterImpl extends BaseBankDepositPresenter<ITransferInListContract.ITransferInListView>
        implements ITransferInListContract.TransferInListPresenter {

    /**
     * Every request asks for 10 items per page.
     */
    private int pageSize = 10;
    private static String statusOpened = "OPENED";
    private static String statusEnd = "END";
    private static String typeTransfer = "TRANSFER";
    private final int timeRange1To6Code = 1;
    private final int timeRange6To12Code = 2;
    private final int timeRange12UpCode = 3;
    /**
     * Starts at 0 until a switch method sets it to 1, 2 or 3. The value is sent as its decimal
     * string, for example "2".
     */
    private int timeRangeType;
    /**
     * Starts null until switchDefaultRang is called. Only the upper list request sends it, and the
     * lower list always sends null.
     */
    private Boolean defaultRange = null;

    public TransferInListPresenterImpl(ITransferInListContract.ITransferInListView view) {
        attachView(view);
    }

    @Override
    public Subscription getUpperProjectList(int page, Boolean interestGe, Boolean remainAmountLt) {
        return mServerApi.getTransferProjectList(page, pageSize, interestGe, remainAmountLt, defaultRange, statusOpened, String.valueOf(timeRangeType))
                .subscribe(new BaseObjectObserver<NormalBean>(getView()) {
                    @Override
                    public void onSuccess(NormalBean data) {
                        handleUpperResult(data);
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        // Both sections report failure through onLoadMoreFailed after the base
                        // handler has seen the real message.
                        super.onWrong(errorCode, errorMsg);
                        getView().onLoadMoreFailed();
                    }

                    public void handleUpperResult(NormalBean data) {
                        super.onSuccess(data);
                        // A null body finishes load-more with the first flag true, the same flag
                        // bindProjectPage sets when nothing is found.
                        if (data == null) {
                            getView().setupLoadMoreFinish(true, false);
                        } else {
                            // Only page 1 puts recommended goods ahead of the regular list, and
                            // only when there are any. Later pages bind just the regular goods.
                            if (page == 1) {
                                List<XplanListBean> projects = new ArrayList<>();
                                if (data.getRecommendGoods() != null && !data.getRecommendGoods().isEmpty()) {
                                    projects.addAll(data.getRecommendGoods());
                                }
                                projects.addAll(data.getGoodsList());
                                bindProjectPage(projects, data.getCount(), page);
                            } else {
                                bindProjectPage(data.getGoodsList(), data.getCount(), page);
                            }

                            getView().onUpperListLoadMoreSuccess();
                            // A count of 0 means no open projects. The lower list is shown,
                            // load-more is finished with both flags false, and a loading dialog is
                            // shown while page 1 of the ended projects is loaded with no interest
                            // or amount filters.
                            if (data.getCount() == 0) {
                                getView().getProjectListAdapter().setLowerListShown(true);
                                getView().setupLoadMoreFinish(false, false);
                                getView().showLoadingDialog("");
                                getLowerProjectList(1, null, null);
                            }
                        }
                    }
                });
    }

    @Override
    public Subscription getLowerProjectList(int page, Boolean interestGe, Boolean remainAmountLt) {
        return mServerApi.getTransferProjectList(page, pageSize, interestGe, remainAmountLt, null, statusEnd, String.valueOf(timeRangeType))
                .subscribe(new BaseObjectObserver<NormalBean>(getView()) {
                    @Override
                    public void onSuccess(NormalBean data) {
                        handleLowerResult(data);
                    }

                    @Override
                    public void onWrong(int errorCode, String errorMsg) {
                        super.onWrong(errorCode, errorMsg);
                        getView().onLoadMoreFailed();
                    }

                    public void handleLowerResult(NormalBean data) {
                        super.onSuccess(data);
                        if (data == null) {
                            getView().setupLoadMoreFinish(true, false);
                            return;
                        }
                        // Ended projects are always flagged as full before they reach the
                        // adapter's sold-items list.
                        markFullAndBind(data.getGoodsList());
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
        mServerApi.getAutoTender(AppPreferences.getInstance(getView().getContext()).getUid())
                .subscribe(new BaseObjectObserver<AutoTenderBean.ResponseBody>(getView()) {

                    @Override
                    public void onSuccess(AutoTenderBean.ResponseBody data) {
                        handleAutoTenderInfo(data);
                    }

                    public void handleAutoTenderInfo(AutoTenderBean.ResponseBody data) {
                        super.onSuccess(data);
                        // When auto tender is enabled this navigates through ActivityNavigator.
                        // When it is disabled the guide dialog for opening it is shown instead.
                        if (data.enabled) {
                            ActivityNavigator.openModifyLoginPsdFlow(getView().getContext());
                        } else {
                            getView().showGuideToOpenAutoTenderDlg();
                        }
                    }
                });
    }

    @Override
    public String getProjectType() {
        return typeTransfer;
    }

    /**
     * Sets the total count first, then adds items. The second setItems argument is true only for
     * page 1.
     */
    private void bindProjectPage(List<XplanListBean> projects, int count, int currentPage) {
        getView().getProjectListAdapter().setDataCount(count);
        getView().getProjectListAdapter().setItems(projects, 1 == currentPage);

        // Compares how many items the adapter holds with the server's total. For example, 10 held
        // of 25 gives hasMore true, and 25 held of 25 gives false.
        boolean hasMore = getView().getProjectListAdapter().getNormalItemCount() < count;
        // An empty page or a total of 0 counts as nothing found, whatever hasMore is.
        boolean notAny = projects.size() == 0 || count == 0;
        getView().setupLoadMoreFinish(notAny, hasMore);

    }

    private void markFullAndBind(List<XplanListBean> projects) {
        for (XplanListBean bean : projects) {
            // Sets the flag in place on the beans in the server's list, so they are changed before
            // the adapter receives them.
            bean.isFullProject = true;
        }
        getView().getProjectListAdapter().setSoldItems(projects, true);
    }

    @Override
    public void switchTimeRang1_6() {
        timeRangeType = timeRange1To6Code;
    }

    @Override
    public void switchTimeRang6_12() {
        timeRangeType = timeRange6To12Code;
    }

    @Override
    public void switchTimeRang12Up() {
        timeRangeType = timeRange12UpCode;
    }

    @Override
    public void getThemeSkin(int level) {
        // These defaults are the level_0 and blue set. They stay in effect for any level outside 1
        // to 7, including 0 and negative values.
        int selector = R.drawable.selector_text_color_blue_press_and_check;
        int textColor = R.color.textDefaultBlueColor;
        int sDesIcon = R.drawable.ic_order_desc_level_0;
        int sAscIcon = R.drawable.ic_order_asc_level_0;
        int proDrawable = R.drawable.pbstyle_project_invest_progress;
        switch (level) {
            case 1:
                selector = R.drawable.selector_text_color_press_and_check_level_1;
                textColor = R.color.projectTextColorLevel1;
                sDesIcon = R.drawable.ic_order_desc_level_1;
                sAscIcon = R.drawable.ic_order_asc_level_1;
                proDrawable = R.drawable.pbstyle_project_invest_progress_level_1;
                break;

            case 2:
                selector = R.drawable.selector_text_color_press_and_check_level_2;
                textColor = R.color.projectTextColorLevel2;
                sDesIcon = R.drawable.ic_order_desc_level_2;
                sAscIcon = R.drawable.ic_order_asc_level_2;
                proDrawable = R.drawable.pbstyle_project_invest_progress_level_2;
                break;

            case 3:
                selector = R.drawable.selector_text_color_press_and_check_level_3;
                textColor = R.color.projectTextColorLevel3;
                sDesIcon = R.drawable.ic_order_desc_level_3;
                sAscIcon = R.drawable.ic_order_asc_level_3;
                proDrawable = R.drawable.pbstyle_project_invest_progress_level_3;
                break;

            case 4:
                selector = R.drawable.selector_text_color_press_and_check_level_4;
                textColor = R.color.projectTextColorLevel4;
                sDesIcon = R.drawable.ic_order_desc_level_4;
                sAscIcon = R.drawable.ic_order_asc_level_4;
                proDrawable = R.drawable.pbstyle_project_invest_progress_level_4;
                break;

            case 5:
                selector = R.drawable.selector_text_color_press_and_check_level_5;
                textColor = R.color.projectTextColorLevel5;
                sDesIcon = R.drawable.ic_order_desc_level_5;
                sAscIcon = R.drawable.ic_order_asc_level_5;
                proDrawable = R.drawable.pbstyle_project_invest_progress_level_5;
                break;

            case 6:
                selector = R.drawable.selector_text_color_press_and_check_level_6;
                textColor = R.color.projectTextColorLevel6;
                sDesIcon = R.drawable.ic_order_desc_level_6;
                sAscIcon = R.drawable.ic_order_asc_level_6;
                proDrawable = R.drawable.pbstyle_project_invest_progress_level_6;
                break;

            case 7:
                selector = R.drawable.selector_text_color_press_and_check_level_7;
                textColor = R.color.projectTextColorLevel7;
                sDesIcon = R.drawable.ic_order_desc_level_7;
                sAscIcon = R.drawable.ic_order_asc_level_7;
                proDrawable = R.drawable.pbstyle_project_invest_progress_level_7;
                break;
        }
        // Exactly one set of five resource ids reaches the view for each call.
        getView().setThemeSkin(selector, textColor, sDesIcon, sAscIcon, proDrawable);

    }

    @Override
    public void switchDefaultRang(Boolean defaultRange) {
        // Passing null here leaves the flag out of the upper request's meaning, just as it is
        // before the first call.
        this.defaultRange = defaultRange;
    }
}
