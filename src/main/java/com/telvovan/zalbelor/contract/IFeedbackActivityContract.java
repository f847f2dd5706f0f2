/*
 * Feedback contract: the presenter commits content, attachment and contact text and returns an rx
 * Subscription, and the view exposes onDataCommitSuccess for the success case.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

public interface IFeedbackActivityContract {

    interface IFeedbackView extends IBaseView{

        void onDataCommitSuccess();
    }

    interface IFeedbackPresenter{

        Subscription commitFeedback(String content,String attachment,String contactWay);
    }
}
