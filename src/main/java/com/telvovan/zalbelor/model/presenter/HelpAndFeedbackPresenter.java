/*
 * Fills the help-and-feedback screen. It loads the help list from the server into the view's
 * adapter, and it reads the hotline number and working hours from static configuration.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IHelpAndFeedbackContract;
import com.telvovan.zalbelor.model.bean.HelpBean;
import com.telvovan.zalbelor.model.dictionary.StaticConfigKey;
import com.telvovan.zalbelor.utils.StaticConfigManager;

import java.util.List;

import rx.Subscription;

public class HelpAndFeedbackPresenter extends BasePresenter<IHelpAndFeedbackContract.IHelpAndFeedbackView>
        implements IHelpAndFeedbackContract.HelpAndFeedbackPresenter {

    public HelpAndFeedbackPresenter(IHelpAndFeedbackContract.IHelpAndFeedbackView feedbackView) {
        super();
        attachView(feedbackView);
    }

    @Override
    public Subscription getHelpList() {
        getView().showLoadingDialog(null);
        // The Subscription is returned so that the caller can unsubscribe. The loading dialog
        // shown just above is hidden in onSuccess before the items are added to the adapter.
        return mServerApi.getHelpList().subscribe(new BaseObjectObserver<List<HelpBean>>(getView()) {
            @Override
            public void onSuccess(List<HelpBean> data) {
                super.onSuccess(data);
                getView().hideLoadingDialog();
                getView().getHelpListAdapter().addDatas(data);
            }

            @Override
            public void onWrong(int errorCode, String message) {
                super.onWrong(errorCode, "");
            }
        });
    }

    @Override
    public String getHotLineNumber() {
        // Both hotline values are looked up by key on each call rather than cached in the
        // presenter.
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.HOTLINE_PHONE);
    }

    @Override
    public String getHotLineWorkTime() {
        return StaticConfigManager.getInstance(getView().getContext()).getString(StaticConfigKey.HOTLINE_WORKTIME);
    }

}
