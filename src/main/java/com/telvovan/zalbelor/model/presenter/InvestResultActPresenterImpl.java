/*
 * Drives an investment result screen: each public method starts one server request, and its
 * observer runs the shared BaseObjectObserver handling before it updates the view. The requests do
 * not depend on each other. They fill a success dialog, a banner, the investment type, a
 * directional ad dialog and analytics events. On failure the banner and the investment type fall
 * back to defaults, and the other requests leave the view unchanged. Error messages reach the base
 * observer as an empty string.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInvestResultActContract;
import com.telvovan.zalbelor.model.bean.BootPictureBean;
import com.telvovan.zalbelor.model.bean.DirectionalADBean;
import com.telvovan.zalbelor.model.bean.InvestSucessBean;
import com.telvovan.zalbelor.model.bean.OrderDetailBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class InvestResultActPresenterImpl extends BasePresenter<IInvestResultActContract.IInvestResultActView> implements IInvestResultActContract.InvestResultActPresenter {


    public InvestResultActPresenterImpl(IInvestResultActContract.IInvestResultActView view) {
        super();
        attachView(view);
    }

    @Override
    public Subscription getRecommendWhenInvestSuccess(String id) {
        // The Subscription is returned so the caller can cancel the dialog request if the screen
        // closes first.
        return mServerApi.getInvestSuccessDialog(id).subscribe(new BaseObjectObserver<InvestSucessBean>(getView()) {
            @Override
            public void onSuccess(InvestSucessBean investSucessBean) {
                super.onSuccess(investSucessBean);
                showInvestSuccessDialog(investSucessBean);

            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, "");
            }

        });
    }


    private void showInvestSuccessDialog(InvestSucessBean investSucessBean) {
        // The mini-program dialog takes priority when its full share setup is present: linkPic,
        // wxProgramId, wxProgramUrl and shareTitle non-empty and isWxprogram() equal to 0.
        if (!TextUtils.isEmpty(investSucessBean.getLinkPic()) && investSucessBean.isWxprogram() == 0 && !TextUtils.isEmpty(investSucessBean.getWxProgramId()) && !TextUtils.isEmpty(investSucessBean.getWxProgramUrl()) && !TextUtils.isEmpty(investSucessBean.getShareTitle())) {
            getView().showMiniProgramDialog(investSucessBean.getLinkPic(), investSucessBean.getOldShareUrl(), investSucessBean.getWxProgramId(), investSucessBean.getWxProgramUrl(),
                    investSucessBean.getShareTitle(), investSucessBean.getOldShareTitle(), investSucessBean.getSharePic(), investSucessBean.getRedPacketId());
        } else if (!TextUtils.isEmpty(investSucessBean.getLinkPic()) && investSucessBean.getLinkSwitch() == 0) {
            // Reached only when the mini-program check fails: a picture with getLinkSwitch() equal
            // to 0 gets the plain recommend dialog, and if neither branch matches, no dialog is
            // shown.
            getView().showRecommendDialog(investSucessBean.getLinkPic(), investSucessBean.getLinkUrl());
        }
    }


    @Override
    public void sendRedpacketId(String uuid) {
        Map<String, String> map = new HashMap<>();
        map.put("redpacketUUID", uuid);
        // Reports the chosen red packet uuid under the key redpacketUUID with the saved user id;
        // nothing beyond base handling happens on either outcome.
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

    @Override
    public void getBannerInfo(String id) {
        mServerApi.getBootPicture(id).subscribe(new BaseObjectObserver<BootPictureBean>(getView()) {
            @Override
            public void onSuccess(BootPictureBean bootPictureBean) {
                // Base success handling runs inside showBanner, where super still refers to
                // BaseObjectObserver because the helper is declared in the same anonymous class.
                showBanner(bootPictureBean);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, "");
                getView().setupDefaultBanner();
            }

            private void showBanner(BootPictureBean bootPictureBean) {
                super.onSuccess(bootPictureBean);
                // A banner needs both a picture and a link; if either is missing, or the request
                // fails, the default banner is shown.
                if (!TextUtils.isEmpty(bootPictureBean.getPicUrl()) && !TextUtils.isEmpty(bootPictureBean.getLinkUrl())) {
                    getView().setupBanner(bootPictureBean.getPicUrl(), bootPictureBean.getLinkUrl());
                } else {
                    getView().setupDefaultBanner();

                }
            }
        });
    }

    @Override
    public void getInvestType(String id) {
        mServerApi.getXplanProjectDetail(id).subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
            @Override
            public void onSuccess(XplanListBean xplanListBean) {
                applyInvestType(xplanListBean);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, "");
                // BIDDING is the fallback type when the project detail cannot be loaded.
                getView().setInvestType("BIDDING");
            }

            private void applyInvestType(XplanListBean xplanListBean) {
                super.onSuccess(xplanListBean);
                getView().setInvestType(xplanListBean.getGoodsType());
            }

        });
    }

    @Override
    public void getDirectionalAd() {
        mServerApi.getDirectionalAd(21).subscribe(new BaseObjectObserver<List<DirectionalADBean>>(getView()) {
            @Override
            public void onSuccess(List<DirectionalADBean> directionalADBeens) {
                showDirectionalAd(directionalADBeens);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, "");
            }

            private void showDirectionalAd(List<DirectionalADBean> directionalADBeens) {
                super.onSuccess(directionalADBeens);
                // Only a non-null, non-empty list opens the dialog; an empty list or a failed
                // request shows nothing.
                if (directionalADBeens != null && directionalADBeens.size() > 0) {
                    getView().showDirectionalAdDialog(directionalADBeens);
                }
            }
        });
    }

    @Override
    public void getOrderDetail(String id) {
        mServerApi.getOrderDetail(id).subscribe(new BaseObjectObserver<OrderDetailBean>(getView()) {
            @Override
            public void onSuccess(OrderDetailBean orderDetailBean) {
                handleOrderDetail(orderDetailBean);
            }

            @Override
            public void onWrong(int errorCode, String msg) {
                super.onWrong(errorCode, "");
            }

            private void handleOrderDetail(OrderDetailBean orderDetailBean) {
                super.onSuccess(orderDetailBean);
                // The investment type is set before any tracking, so the view updates even when
                // the lend type matches neither constant.
                getView().setInvestType(orderDetailBean.getGoodsType());
                // FIRST_LEND_SUS records a milestone with the goods type, term, rate and days
                // since registration; SECOND_LEND_SUS records a combo with days since recovery;
                // any other value skips both.
                if (OrderDetailBean.FIRST_LEND_SUS.equals(orderDetailBean.getLendSusType())) {
                    EventTracker.trackMilestone(orderDetailBean.getGoodsType(), orderDetailBean.getTotalDays(), orderDetailBean.getTotalRate(), orderDetailBean.getFirstLendFromRegisterDays());
                } else if (OrderDetailBean.SECOND_LEND_SUS.equals(orderDetailBean.getLendSusType())) {
                    EventTracker.trackCombo(orderDetailBean.getSecondLendFromRecoverDays());
                }
                // This event is tracked on every successful order detail, whichever branch above
                // ran.
                EventTracker.trackGammaEvent(orderDetailBean.getGoodsType(), orderDetailBean.getTotalDays(), orderDetailBean.getTotalRate());
            }
        });
    }
}
