/*
 * Sends a request to combine one coupon with a list of value-added coupons for the stored user,
 * and tells the attached view when the server accepts it. The constructor attaches the view and
 * reads preferences from the view's context, so combineRedPacket relies on that view staying
 * attached until the response arrives.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BaseObjectBean;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICombineRedPacketContract;
import com.telvovan.zalbelor.model.bean.CombineRedPacketBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

import java.util.List;

public class CombineRedPacketPresenterImpl
        extends BasePresenter<ICombineRedPacketContract.IConfirmCombineRedPacketView>
        implements ICombineRedPacketContract.IConfirmCombineRedPacketPresenter {

    private AppPreferences preferences;

    public CombineRedPacketPresenterImpl(ICombineRedPacketContract.IConfirmCombineRedPacketView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void combineRedPacket(String couponId, List<String> valueAddedCouponIds) {
        // Confirms a view is attached before the request is built, since the success callback
        // calls getView().
        checkViewAttached();
        CombineRedPacketBean bean = new CombineRedPacketBean();
        bean.valueAddedCouponIds = valueAddedCouponIds;
        // The user id is read from preferences on each call rather than kept in a field.
        mServerApi.combineRedPacket(preferences.getUid(), couponId, bean)
                .subscribe(new BaseObjectObserver<BaseObjectBean>(getView()) {
                    @Override
                    public void onSuccess(BaseObjectBean bean) {
                        super.onSuccess(bean);
                        getView().onCombineSuccess();
                    }

                    @Override
                    public void onWrong(int errCode, String errMsg) {
                        super.onWrong(errCode, errMsg);
                    }
                });
    }
}
