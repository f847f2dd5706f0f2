/*
 * Backs the unlock screen through one AppPreferences instance: it reads the stored pattern,
 * consumes and resets retries, runs the same one-second freeze timer as the modify screen, and
 * builds a masked login name for display. Unlike the modify presenter, logout here only calls the
 * server and sends the view home, leaving preference clearing to clearLoginInfo, which tracks the
 * logout first.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.lib.tracker.Tracker;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IGesturePsdVerifyContract;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.CacheUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Presenter for checking the gesture password at unlock, with the same freeze countdown as the
 * modify screen.
 */
public class GesturePsdVerifyPresenter extends BasePresenter<IGesturePsdVerifyContract.IGesturePsdView>
        implements IGesturePsdVerifyContract.GesturePsdPresenter {

    private AppPreferences preferences;

    public GesturePsdVerifyPresenter(IGesturePsdVerifyContract.IGesturePsdView detailView) {
        super();
        attachView(detailView);
        // Fetched once from the view's context after attachView, and shared by every method here.
        preferences = AppPreferences.getInstance(detailView.getContext());
    }

    @Override
    public String getGesturePsd() {
        return preferences.getGesturePsd();
    }

    @Override
    public int reduceGesturePsdRetryCount() {
        // Whatever count the preferences return after consuming one retry goes back to the view
        // unchanged.
        return preferences.consumeGestureRetry();
    }

    @Override
    public void resetLocalGesturePsdRetryCount() {
        preferences.resetGestureRetryCount();
    }

    /**
     * The returned Subscription belongs to the caller; unsubscribing before the last tick skips
     * onCompleted, leaving input disabled and retries not reset.
     */
    @Override
    public Subscription startFreezeGestureCount(final int freezeInterval) {
        // Emits ticks 0..freezeInterval-1 on the main thread, which the hint text depends on.
        return Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(freezeInterval)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().setGesturePsdEnable(false);
                        // The freeze start is stored as System.currentTimeMillis at subscription
                        // time.
                        recordFreezeTime();
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        showCountdownHint(aLong);
                    }

                    @Override
                    public void onCompleted() {
                        // The retry count is reset only after the full freeze period has run.
                        resetRetryCount();
                        getView().setGesturePsdEnable(true);
                        // Replaces the countdown hint, which would otherwise stay at its last
                        // value of 0.
                        getView().setNormalGesturePsdHint("请重新输入手势密码");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void showCountdownHint(Long aLong) {
                        // With freezeInterval 30 the hint counts down from 29 to 0.
                        getView().setErrGesturePsdHint("手势密码已冻结，请在"
                                +(freezeInterval - aLong - 1) + "秒后重试");
                    }
                });
    }

    @Override
    public String getLoginName() {
        // Example: 13812345678 keeps 138 and 5678 around four stars, giving 138****5678; a value
        // that is not a mobile number returns the user name unmasked.
        String phoneNum = preferences.getPhoneNum();
        // A number that is not a mobile number falls back to the stored user name.
        if (CommonUtils.isMobileNumber(phoneNum)) {
            // mask digits 3..6 by position, not by matching their text
            phoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
        } else {
            phoneNum = preferences.getUserName();
        }
        return phoneNum;
    }

    @Override
    public Subscription logout() {
        // Local credentials are not cleared here; clearLoginInfo does that separately.
        return mServerApi.logout().subscribe(new BaseObjectObserver<Object>(getView()) {
            @Override
            public void onWrong(int errorCode, String message) {
                // The server's message is swapped for an empty string before the base observer
                // handles it.
                super.onWrong(errorCode, "");
                // On failure the cache is not cleared, unlike on the success path.
                getView().backToHomeWithLogout();
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The view is told to go home before the cache is cleared, and the clearing still
                // reads the view's context, so the view must stay attached.
                getView().backToHomeWithLogout();
                CacheUtils.clearAllCache(getView().getContext());
            }
        });
    }

    @Override
    public void clearLoginInfo() {
        // Tracked before clearAll, which removes the uid.
        Tracker.trackLogout(preferences.getUid(), null);
        preferences.clearAll();
    }

    private void resetRetryCount() {
        preferences.resetGestureRetryCount();
    }

    private void recordFreezeTime() {
        preferences.setGestureFreezeTime(System.currentTimeMillis());
    }

}
