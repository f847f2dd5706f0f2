/*
 * Runs the launch screen. It caches advertising image and link URLs in preferences, runs a
 * four-second countdown that may swap in the cached second image, and refreshes the user's stored
 * settings. getSecondImageInfo and getBidListAdInfo only store server results. startSwitchTask
 * reads the stored second image URL on its first tick, so it shows whatever an earlier fetch
 * saved. The countdown subscription is kept in a field so that cannelCountdown can stop it.
 */
package com.telvovan.zalbelor.model.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IFirstActivityContract;
import com.telvovan.zalbelor.model.bean.AdvertisingBean;
import com.telvovan.zalbelor.model.bean.UserInfoBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.AESOperator;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FirstActivityPresenter extends BasePresenter<IFirstActivityContract.IFirstActivityView>
        implements IFirstActivityContract.FirstActivityPresenter {

    private AppPreferences preferences;
    private Subscription switchSubscription;
    /**
     * Number of one-second ticks before the countdown completes and moves on to the next screen.
     */
    private final int countdownTotal = 4;
    private final int switchDelay = 0;

    public FirstActivityPresenter(IFirstActivityContract.IFirstActivityView detailView) {
        super();
        attachView(detailView);
        preferences = AppPreferences.getInstance(detailView.getContext());
    }

    @Override
    public Subscription getSecondImageInfo() {
        // Screen width and height in pixels are sent with the advertising request.
        int width = getView().getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getView().getContext().getResources().getDisplayMetrics().heightPixels;
        return mServerApi.getAdvertising(width, height)
                .subscribe(new BaseObjectObserver<AdvertisingBean>(getView()) {
                    @Override
                    public void onSuccess(AdvertisingBean data) {
                        super.onSuccess(data);
                        preferences.setAdImageUrlSecond(data.iconUrl);
                        preferences.setAdTargetUrlSecond(data.detailUrl);
                    }

                    @Override
                    public void onWrong(int errorCode, String message) {
                        super.onWrong(errorCode, "");
                    }
                });
    }

    @Override
    public void getBidListAdInfo() {
        mServerApi.getAdAtBidListTop().subscribe(new BaseObjectObserver<AdvertisingBean>(getView()) {
            @Override
            public void onSuccess(AdvertisingBean data) {
                super.onSuccess(data);
                // A disabled bid-list ad clears both stored values, so a previously cached ad is
                // not kept.
                if (data.enable) {
                    preferences.setAdImageUrlBidList(data.iconUrl);
                    preferences.setAdTargetUrlBidList(data.detailUrl);
                } else {
                    preferences.setAdImageUrlBidList("");
                    preferences.setAdTargetUrlBidList("");
                }
            }

            @Override
            public void onWrong(int errorCode, String message) {
                super.onWrong(errorCode, "");
            }
        });
    }

    @Override
    public void startSwitchTask() {
        // interval with take(4) emits 0, 1, 2 and 3 on the main thread, one per second, and then
        // completes. After about four seconds, onCompleted moves to the next screen.
        switchSubscription = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(countdownTotal)
                .subscribe(new Observer<Long>() {
                    // Set only when the second image loads, and it gates the countdown button. It
                    // lives inside this one observer, so each call to startSwitchTask starts with
                    // it unset.
                    private boolean secondImageLoaded = false;

                    @Override
                    public void onNext(Long aLong) {
                        onTick(aLong);
                    }

                    @Override
                    public void onCompleted() {
                        if (getView() != null) {
                            getView().gotoNextActivity();
                        }
                    }

                    // An error moves on to the next screen, just as completion does.
                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().gotoNextActivity();
                        }
                    }

                    public void onTick(Long aLong) {
                        // Only the first tick starts the image load, and only when a second image
                        // URL is stored. A failed load moves on at once without waiting for the
                        // timer.
                        if (aLong == 0 && !TextUtils.isEmpty(getSecondImageUrl())) {
                            GlideWrapper.loadImageWithListener(getView().getContext(), getSecondImageUrl(),
                                    new GlideWrapper.GlideLoadResultListener() {
                                        @Override
                                        public void onLoadFailed(Exception e) {
                                            getView().gotoNextActivity();
                                        }

                                        @Override
                                        public void onLoadSuccess(Bitmap bitmap) {
                                            getView().switchSecondImage(bitmap);
                                            secondImageLoaded = true;
                                        }
                                    });
                        }
                        // The button is updated only after the image has shown; because loading is
                        // asynchronous, any tick that arrives before it finishes is skipped.
                        // countdown = 4 - aLong - 1, so ticks 1, 2 and 3 show 2, 1 and 0.
                        if (secondImageLoaded && aLong > 0) {
                            int countdown = (int) (countdownTotal - aLong - 1);
                            getView().setupCountdownBtn(countdown);
                        }
                    }
                });
    }

    @Override
    public String getSecondImageUrl() {
        return preferences.getAdImageUrlSecond();
    }

    @Override
    public String getTargetUrl() {
        return preferences.getAdTargetUrlSecond();
    }

    @Override
    public void cannelCountdown() {
        // Unsubscribing stops further ticks and the completion callback, so the timer no longer
        // calls gotoNextActivity. Before startSwitchTask has run, the field is null and this does
        // nothing.
        if (switchSubscription != null) {
            switchSubscription.unsubscribe();
        }
    }

    @Override
    public boolean hasGesturePsd() {
        return !TextUtils.isEmpty(preferences.getGesturePsd());
    }

    @Override
    public void getUserInfo() {
        mServerApi.getUserInfo(preferences.getUid()).subscribe(new BaseObjectObserver<String>(getView()) {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        handleUserInfo(data);
                    }
                }
        );
    }

    private void handleUserInfo(String data) {
        // The response is an encrypted string; it is decrypted with the stored crypt value into a
        // UserInfoBean.
        UserInfoBean userInfoBean = AESOperator.getInstance().decryptToBean(preferences.getCryptValue(),
                data, UserInfoBean.class);
        preferences.setPayPasswordState(userInfoBean.hasPayPassword,
                userInfoBean.tradeNeedPayPassowrd, userInfoBean.needChangePaypassowrd);
        // Clamps the chosen skin to the member level. A stored skin of 5 with level 3 becomes 3,
        // while an equal or lower skin is kept.
        if (preferences.getUserThemeSkin() > userInfoBean.memberLevel) {
            preferences.setUserThemeSkin(userInfoBean.memberLevel);
        }
        // On first use, the skin is set to the member level outright; this runs after the clamp
        // above.
        if (preferences.checkFirstUseThemeSkin()) {
            preferences.setUserThemeSkin(userInfoBean.memberLevel);
        }
    }

}
