/*
 * Fetches a promotion record for the investment history screen and, when it carries a complete
 * mini-program share setup, asks the view to show a floating entry for it. It also reports a
 * chosen red packet id back to the server. Both requests pass success and failure to the shared
 * BaseObjectObserver first, and errors reach it with an empty message in place of the server text.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.model.bean.InvestSucessBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class InvestHistoryMiniProgramPresenter extends BasePresenter<IInvestHistoryistContract.IInvestHistoryView> implements IInvestHistoryistContract.InvestHistoryPresenter {

    public InvestHistoryMiniProgramPresenter(IInvestHistoryistContract.IInvestHistoryView view) {
        super();
        attachView(view);
    }

    @Override
    public void getInvestHistoryMiniProgram() {
        mServerApi.getInvestHistoryMiniProgram().subscribe(new BaseObjectObserver<InvestSucessBean>(getView()) {
            @Override
            public void onSuccess(InvestSucessBean investSucessBean) {
                super.onSuccess(investSucessBean);
                showFloatActivity(investSucessBean);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, "");
            }
        });
    }

    private void showFloatActivity(InvestSucessBean investSucessBean) {
        // All of these must hold or nothing is shown: linkPic, wxProgramId, wxProgramUrl and
        // shareTitle must be non-empty and isWxprogram() must return 0; tipPic and the other
        // values passed below are not checked.
        if (!TextUtils.isEmpty(investSucessBean.getLinkPic()) && investSucessBean.isWxprogram() == 0 && !TextUtils.isEmpty(investSucessBean.getWxProgramId()) && !TextUtils.isEmpty(investSucessBean.getWxProgramUrl()) && !TextUtils.isEmpty(investSucessBean.getShareTitle())) {
            getView().setupFloatActivity(investSucessBean.getTipPic(), investSucessBean.getLinkPic(), investSucessBean.getOldShareUrl(), investSucessBean.getWxProgramId(), investSucessBean.getWxProgramUrl(), investSucessBean.getShareTitle(), investSucessBean.getOldShareTitle(), investSucessBean.getSharePic(), investSucessBean.getRedPacketId());
        }
    }

    @Override
    public void sendRedpacketId(String uuid) {
        Map<String, String> map = new HashMap<>();
        // The uuid is sent under the key redpacketUUID together with the user id from preferences;
        // a success only reaches the base observer.
        map.put("redpacketUUID", uuid);
        mServerApi.sendRedpacketId(AppPreferences.getInstance(getView().getContext()).getUid(), map).subscribe(new BaseObjectObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object baseResult) {
                super.onSuccess(baseResult);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, "");
            }
        });
    }

}
