/*
 * Shared base for project list screens: the view exposes a ProjectsListBaseAdapter and reports
 * load-more results for an upper and a lower list. The presenter fetches each list by page,
 * reports login state and project type, and checks auto-tender info.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.ProjectsListBaseAdapter;

import rx.Subscription;

public interface IProjectListBaseContract {

    interface ProjectListBaseView extends IBaseView {
        ProjectsListBaseAdapter getProjectListAdapter();

        void onUpperListLoadMoreSuccess();

        void onLowerListLoadMoreSuccess();

        void onLoadMoreFailed();

        void setupLoadMoreFinish(boolean hasMoreData, boolean isLastPage);

        void showGuideToOpenAutoTenderDlg();
    }

    interface ProjectListBasePresenter {

        /**
         * Sort keys are annualized or periods, and sort modes are asc or desc; interface fields
         * are implicitly public static final.
         */
        String SORT_TYPE_ANNUALIZED = "annualized";
        String SORT_TYPE_PERIODS = "periods";
        String SORT_MODE_ASC = "asc";
        String SORT_MODE_DESC = "desc";

        /**
         * 开通存管
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener l);

        void getAutoTenderInfo();

        String getProjectType();

        boolean isLogin();

        /**
         * sort and investable are boxed Booleans, so a caller may pass null as well as true or
         * false.
         */
        Subscription getLowerProjectList(int page, Boolean sort, Boolean investable);

        Subscription getUpperProjectList(int page, Boolean sort, Boolean investable);
    }
}
