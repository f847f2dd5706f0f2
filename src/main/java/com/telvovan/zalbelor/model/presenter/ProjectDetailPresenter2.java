/*
 * Drives the bid page of a project. getProjectDetail loads the project, pushes each field to the
 * view, and ends with updateBuyButton, which sets the buy button from the remaining share and may
 * start an opening countdown. The preVerify checks share the inherited buyDisabled flag with
 * updateBuyButton and with the countdown: a failed check disables the button and sets the flag,
 * and a later passing check clears the flag and reloads the detail. goodsType is set from each
 * loaded detail and chooses the button label, so a detail must be loaded before getBuyRightNowText
 * is used.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.contract.IProjectDetailContrace;
import com.telvovan.zalbelor.model.bean.PreVerifyBean;
import com.telvovan.zalbelor.model.bean.XplanListBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * 投标页面
 */
public class ProjectDetailPresenter2 extends ProjectDetailPresenter {


    public ProjectDetailPresenter2(IProjectDetailContrace.IProjectDetailView view) {
        super(view);
    }

    /**
     * Returns the request's Subscription so the caller can cancel it.
     */
    @Override
    public Subscription getProjectDetail(String goodsNo) {
        return mServerApi.getXplanProjectDetail(goodsNo)
                .subscribe(new BaseObjectObserver<XplanListBean>(getView()) {
                    @Override
                    public void onSuccess(XplanListBean result) {
                        super.onSuccess(result);

                        // goodsType is stored here because getBuyRightNowText reads it when
                        // updateBuyButton runs later in this same callback.
                        goodsType = result.getGoodsType();

                        getView().setupProjectName(result.goodsName);

                        getView().setupAnnualInterestRate(
                                result.getBaseRate(),
                                result.getAdditionRate(),
                                result.markRuleValue);

                        getView().setupProjectTimeLimit(result.duration, result.durationTimeUnit,
                                result.getDurationDesc());

                        getView().setupProjectAmount(result.getGoodsShare());

                        getView().setupRemainingAmount(result.getResidualShare());


                        getView().setupProjectRepayType(result.getRepaymentStyleStr(),
                                result.repaymentStyle);


                        // Progress is sent as two values, both cast to long: the total share and
                        // the sold share (total minus remaining). For example, 10000 total with
                        // 2500 remaining gives 10000 and 7500.
                        getView().setupPrecent((long) result.getGoodsShare(),
                                (long) (result.getGoodsShare() - result.getResidualShare()));
                        getView().setupProjectStartTime(result.getValueTimeStr());
                        getView().setupProjectTransferSelector(result.getTransferCondition());
                        getView().setupProjectType(result.getGoodsBizType());

                        getView().setupTenderAmountLimit(result.getMinLimitAmount(), result.getMaxLimitAmount());

                        updateBuyButton(result);
                    }
                });
    }

    /**
     * Runs the same preVerify check as checkHonourAgreementCondition. Only when it passes does it
     * open the buy screen for this project. A failure is left to the base observer's handling.
     */
    public Subscription showHonourAgreement(final String goodsNo, final String productType) {
        return mServerApi.preVerify(userPreferences.getUid(), new PreVerifyBean(goodsNo, productType, ""))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        ActivityNavigator.openXplanProjectBuy(getView().getContext(), goodsNo, productType);
                    }
                });
    }

    /**
     * Unlike showHonourAgreement, this check opens no screen. It only governs whether the buy
     * button may be enabled.
     */
    @Override
    public void checkHonourAgreementCondition(String goodsNo, String productType) {
        mServerApi.preVerify(userPreferences.getUid(), new PreVerifyBean(goodsNo, productType, ""))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // A check that passes after a failed one lifts the block and reloads the
                        // detail, which sets the button anew.
                        if (buyDisabled) {
                            buyDisabled = false;
                            getProjectDetail(goodsNo);
                        }
                    }

                    @Override
                    public void onWrong(int errType, String message) {
                        // The base handler is given an empty message. The real message is shown
                        // below, either as a toast or as the button text.
                        super.onWrong(errType, "");

                        getView().enableBuyRightNow(false);

                        // Until a later check passes, buyDisabled makes updateBuyButton calls leave
                        // the button as it is.
                        buyDisabled = true;

                        // Error type 314159 sends the message to a toast and leaves the button
                        // text unchanged. Every other error type writes the message onto the
                        // disabled button.
                        if (errType == 314159) {
                            getView().showToast(message);
                        } else {
                            getView().setupBuyRightNowText(message);
                        }
                    }
                });
    }

    /**
     * Runs at the end of each detail load. It sets the button from the remaining share and then
     * scans the tags, which can override that state.
     */
    @Override
    protected void updateBuyButton(final XplanListBean result) {

        // 已禁用时不更改按钮状态
        if (buyDisabled) {
            return;
        }

        // With no share left, only the text changes. enableBuyRightNow is not called, so the
        // button keeps whatever enabled state the view already had.
        if (result.getResidualShare() > 0) {
            getView().enableBuyRightNow(true);
            getView().setupBuyRightNowText(getBuyRightNowText());
        } else {
            getView().setupBuyRightNowText("已结束");
        }



        // Tag "4" starts the countdown, which disables the button again regardless of the branch
        // above. All other tags are ignored.
        for (String tag : result.tags) {
            switch (tag) {
                case "4": // 开标时间
                    startBuyCountdown(result);
                    break;
            }
        }
    }

    /**
     * goodsType must be non-null here; otherwise the equals call throws.
     */
    public String getBuyRightNowText() {
        return goodsType.equals("XPLAN") ? "授权服务" : "授权出借";
    }

    private void startBuyCountdown(final XplanListBean result) {
        // residualOpenTime is treated as a number of seconds and narrowed to int.
        final int remainingSeconds = (int) result.residualOpenTime;

        // With zero seconds no countdown runs, and the button keeps the state updateBuyButton just
        // set.
        if (remainingSeconds == 0) {
            return;
        }

        // Emits 0, 1, 2, … once per second on the main thread, stops after remainingSeconds ticks,
        // and then completes. The Subscription goes into the inherited subscription field.
        subscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(remainingSeconds)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().enableBuyRightNow(false);
                        getView().setupBuyRightNowText(
                                CommonUtils.formatDurationChinese(remainingSeconds * 1000) + "后开抢");
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // If an eligibility check failed during the countdown, the button stays
                        // disabled when the countdown ends.
                        if (buyDisabled) {
                            return;
                        }
                        getView().enableBuyRightNow(true);
                        getView().setupBuyRightNowText(getBuyRightNowText());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        getView().setupBuyRightNowText(
                                CommonUtils.formatDurationChinese((remainingSeconds - aLong - 1) * 1000) + "后开抢");
                    }
                });
    }
}
