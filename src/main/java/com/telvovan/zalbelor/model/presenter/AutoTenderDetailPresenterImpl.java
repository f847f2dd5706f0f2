/*
 * Presenter for the auto-tender settings screen. It loads the user's auto-tender detail and passes
 * its fields to the view, combining the month range into one display string. It also submits a
 * settings bean, and the Boolean reply decides between a closed-success callback and a failure
 * toast. Both requests use the stored uid; the save also sends the stored user name, URL-encoded.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IAutoTenderDetailContract;
import com.telvovan.zalbelor.model.bean.AutoTenderDetailBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

public class AutoTenderDetailPresenterImpl extends BasePresenter<IAutoTenderDetailContract.IAutoTenderDetailView>
        implements IAutoTenderDetailContract.AutoTenderDetailPresenter {

    public AutoTenderDetailPresenterImpl(IAutoTenderDetailContract.IAutoTenderDetailView view) {
        attachView(view);
    }

    @Override
    public void getAutoTenderDetail(String userId) {
        // Sends the stored uid together with the userId argument.
        mServerApi.getAutoDetail(AppPreferences.getInstance(getView().getContext()).getUid(), userId)
                .subscribe(new BaseObjectObserver<AutoTenderDetailBean>(getView()) {

                    @Override
                    public void onSuccess(AutoTenderDetailBean result) {
                        handleDetail(result);
                    }

                    public void handleDetail(AutoTenderDetailBean result) {
                        super.onSuccess(result);
                        // The minimum and maximum months are merged by formatTimeLimit before
                        // reaching the view.
                        getView().setupDetailData(result.getTenderDate(), result.getEnabled(), result.getMaxAmount(),
                                result.getMinAmount(), formatTimeLimit(result.getTimeLimitMonthMin(),
                                        result.getTimeLimitMonthMax()), result.getUseRedPacket());
                    }
                });
    }

    @Override
    public void setAutoTender(AutoTenderDetailBean bean) {
        mServerApi.setAutoTender(CommonUtils.urlEncode(AppPreferences.getInstance(getView()
                        .getContext()).getUserName()), AppPreferences.getInstance(getView().getContext()).getUid(),
                bean)
                .subscribe(new BaseObjectObserver<Boolean>(getView()) {

                    @Override
                    public void onSuccess(Boolean result){
                        handleSetResult(result);
                    }

                    public void handleSetResult(Boolean result) {
                        super.onSuccess(result);
                        // A true reply calls onClosedSuccess, and false shows a toast saying that
                        // closing failed. A null reply throws on unboxing.
                        if (result) {
                            getView().onClosedSuccess();
                        } else {
                            getView().showToast("关闭失败");
                        }
                    }
                });
    }

    /**
     * Builds "min - max", where 0 on either side means unlimited (不限). For example, (0, 12) gives
     * "不限 - 12个月", (3, 0) gives "3个月 - 不限", and (3, 12) gives "3个月 - 12个月".
     */
    private String formatTimeLimit(int minValue, int maxValue) {
        String str;
        if (minValue == 0) {
            str = "不限 - ";
        } else {
            str = minValue + "个月 - ";
        }

        if (maxValue == 0) {
            str += "不限";
        } else {
            str = str + maxValue + "个月";
        }
        return str;
    }
}
