/*
 * Defines the newcomer task screen's contract: the presenter fetches a status and checks
 * deposit-account registration through a listener. The view shows that status, can hide the task
 * list, takes a guide URL and exposes its HeaderAndFooterWrapper adapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import rx.Subscription;

public interface INewerTaskViewContract {

    interface INewerTaskPresenter {

        void getNewerStatus();

        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener onBankDepositResponseListener);
    }

    interface INewerTaskView extends IBaseView {

        void showNewerStatus(int status);

        void hideTaskList(boolean hide);

        /**
         * 设置更多指引界面地址
         *
         * @param url
         */
        void setupMoreUrl(String url);

        /**
         * 获取新手任务Adapter
         *
         * @return
         */
        HeaderAndFooterWrapper getAdapter();
    }
}
