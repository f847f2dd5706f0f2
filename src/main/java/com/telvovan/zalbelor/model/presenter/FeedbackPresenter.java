/*
 * Sends a user's feedback to the server and reports the outcome to the feedback view.
 * commitFeedback fills a shared parameter map, shows a loading dialog and subscribes to the server
 * call. A result code of 1 hides the dialog and signals success; any other code goes to onWrong
 * with the server's code and message.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseBean;
import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IFeedbackActivityContract;

import java.util.HashMap;

import rx.Subscription;

public class FeedbackPresenter extends BasePresenter<IFeedbackActivityContract.IFeedbackView> implements IFeedbackActivityContract.IFeedbackPresenter {
    /**
     * Reused across calls: each commitFeedback overwrites the same three keys, so the map never
     * holds more than uid, contactInfo and feedBackContent.
     */
    private HashMap<String, String> commitParams = new HashMap<>();

    /**
     * The view is attached at construction, so getView() already works when commitFeedback runs.
     */
    public FeedbackPresenter(IFeedbackActivityContract.IFeedbackView view) {
        attachView(view);
    }

    @Override
    public Subscription commitFeedback(String uid, String contactInfo, String feedBackContent) {
        commitParams.put("uid", uid);
        commitParams.put("contactInfo", contactInfo);
        commitParams.put("feedBackContent", feedBackContent);
        getView().showLoadingDialog(null);
        return mServerApi.commitFeedback(commitParams)
                .subscribe(new BaseObjectObserver<BaseObjectBean>(getView()) {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only r == 1 counts as success; the dialog is hidden here only on that
                        // branch.
                        if (1 == baseBean.r) {
                            getView().hideLoadingDialog();
                            getView().onDataCommitSuccess();
                        } else {
                            onWrong(baseBean.r, baseBean.m);
                        }
                    }
                });
    }
}
