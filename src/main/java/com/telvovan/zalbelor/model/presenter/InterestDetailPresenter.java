/*
 * Loads the interest details of one order and opens the matching screen in the view.
 * getInterestDetailOfAssetPacketInfo branches on goods type: a bid goes to the interest detail
 * fragment with a final flag of true, an asset packet goes to the asset fragment, and any other
 * type shows an error toast. getInterestDetailInfo always opens the interest detail fragment with
 * the flag false. Both run the attachment check first and return the Subscription so the caller
 * can cancel the request.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IInterestDetailContract;
import com.telvovan.zalbelor.model.bean.InterestDetailBean;

import rx.Subscription;

public class InterestDetailPresenter extends BasePresenter<IInterestDetailContract.IInterestDetailView>
        implements IInterestDetailContract.IInterestDetailPresenter {

    public InterestDetailPresenter(IInterestDetailContract.IInterestDetailView view) {
        attachView(view);
    }

    @Override
    public Subscription getInterestDetailOfAssetPacketInfo(String uid, String orderId) {
        // The base class's attachment check runs before any request is started.
        checkViewAttached();
        return mServerApi.getAssetPacket(uid, orderId).subscribe(new BaseObjectObserver<InterestDetailBean>(getView()) {
            @Override
            public void onSuccess(InterestDetailBean bean) {
                super.onSuccess(bean);
                // Constants are compared on the left, so a null goods type falls through to the
                // error toast instead of throwing.
                if (InterestDetailBean.GOODS_BID.equals(bean.getGoodsType())) {
                    // Both fragments receive the same figures plus the whole bean; only the bid
                    // branch passes true as the last argument.
                    getView().setupInterestDetailFragment(bean.getGoodsName(), bean.getStatus(), bean.getCouponRate(),
                            bean.getPrincipal(), bean.getInterest(), bean.getRecoveredInterest(), bean.getResidualInterest(), bean, true);
                } else if (InterestDetailBean.GOODS_ASSET_PACKET.equals(bean.getGoodsType())) {
                    getView().setupAssertFragment(bean.getGoodsName(), bean.getStatus(), bean.getCouponRate(),
                            bean.getPrincipal(), bean.getInterest(), bean.getRecoveredInterest(), bean.getResidualInterest(), bean);
                } else {
                    getView().showToast("数据错误");
                }
            }
        });
    }

    @Override
    public Subscription getInterestDetailInfo(String uid, String orderId, String goodsNo) {
        checkViewAttached();
        return mServerApi.getInterestList(uid, orderId, goodsNo).subscribe(new BaseObjectObserver<InterestDetailBean>(getView()) {
            @Override
            public void onSuccess(InterestDetailBean interestDetailBean) {
                super.onSuccess(interestDetailBean);
                // There is no goods-type check here; the last argument is false, which
                // distinguishes this path from the bid branch above.
                getView().setupInterestDetailFragment(interestDetailBean.getGoodsName(), interestDetailBean.getStatus(), interestDetailBean.getCouponRate(),
                        interestDetailBean.getPrincipal(), interestDetailBean.getInterest(), interestDetailBean.getRecoveredInterest(), interestDetailBean.getResidualInterest(), interestDetailBean, false);
            }
        });
    }

}
