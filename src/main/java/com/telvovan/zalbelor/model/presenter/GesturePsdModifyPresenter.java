/*
 * Backs the change-gesture screen through one AppPreferences instance fetched in the constructor:
 * it reads the stored phone number and pattern, consumes and resets retries, and saves the new
 * pattern. startFreezeGestureCount drives a one-second RxJava timer that disables input, records
 * the freeze start, shows the seconds left and, on completion, resets retries and enables input
 * again. logout calls the server and then clears stored preferences, the login SDK session and the
 * cache.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.lib.tracker.Tracker;
import com.telvovan.login.WDLoginSDK;
import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IGesturePsdMofifyContract;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.utils.CacheUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Presenter for changing the gesture password; it shares the retry and freeze logic with the
 * verify screen.
 */
public class GesturePsdModifyPresenter extends BasePresenter<IGesturePsdMofifyContract.IGesturePsdView>
        implements IGesturePsdMofifyContract.GesturePsdPresenter {

    private AppPreferences preferences;

    public GesturePsdModifyPresenter(IGesturePsdMofifyContract.IGesturePsdView detailView) {
        super();
        attachView(detailView);
        // attachView runs first so that getView works; the preferences come from the view's
        // context once and serve every method except saveGesturePsd.
        preferences = AppPreferences.getInstance(detailView.getContext());
    }

    @Override
    public String getUserPhoneNum() {
        return preferences.getPhoneNum();
    }

    @Override
    public String getGesturePsd() {
        return preferences.getGesturePsd();
    }

    @Override
    public int reduceGesturePsdRetryCount() {
        // Returns the count that the preferences report after consuming one retry.
        return preferences.consumeGestureRetry();
    }

    @Override
    public void resetLocalGesturePsdRetryCount() {
        // The same store call as the private resetRetryCount, which the freeze completion uses.
        preferences.resetGestureRetryCount();
    }

    /**
     * The caller owns the returned Subscription; unsubscribing stops the ticks and skips
     * onCompleted, so input stays disabled. With freezeInterval 0, take completes at once: input
     * is disabled and the time recorded, then retries are reset and input enabled again.
     */
    @Override
    public Subscription startFreezeGestureCount(final int freezeInterval) {
        // Emits ticks 0..freezeInterval-1, one per second, on the main thread.
        return Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(freezeInterval)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Input is disabled and the freeze start time is stored as soon as the
                        // subscription starts, before the first tick.
                        getView().setGesturePsdEnable(false);
                        recordFreezeTime();
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        // Each tick carries its zero-based index, which the hint turns into
                        // seconds left.
                        showCountdownHint(aLong);
                    }

                    @Override
                    public void onCompleted() {
                        // Retries are reset only when the freeze runs to completion; unsubscribing
                        // early leaves the count as it is.
                        resetRetryCount();
                        getView().setGesturePsdEnable(true);
                        // Replaces the last countdown hint, which would otherwise stay at 0
                        // seconds.
                        getView().setNormalGesturePsdHint("请重新输入手势密码");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void showCountdownHint(Long aLong) {
                        // Shows the seconds left: with freezeInterval 30, tick 0 shows 29 and the
                        // last tick shows 0.
                        getView().setErrGesturePsdHint("手势密码已冻结，请在"
                                +(freezeInterval - aLong - 1) + "秒后重试");
                    }
                });
    }

    @Override
    public Subscription logout() {
        // Local login state is cleared on both the success path and the failure path, so logout
        // always takes effect on the device.
        return mServerApi.logout().subscribe(new BaseObjectObserver<Object>(getView()) {
            @Override
            public void onWrong(int errorCode, String message) {
                // The server's message is swapped for an empty one before the base observer sees
                // it, and the local cleanup still follows.
                super.onWrong(errorCode, "");
                // Logout is tracked before clearAll, while the uid can still be read.
                Tracker.trackLogout(preferences.getUid(), null);
                preferences.clearAll();
                // The SDK session ends after preferences are cleared, and the cache clear that
                // follows needs the view still attached for its context.
                WDLoginSDK.logout();
                CacheUtils.clearAllCache(getView().getContext());
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                Tracker.trackLogout(preferences.getUid(), null);
                preferences.clearAll();
                WDLoginSDK.logout();
                CacheUtils.clearAllCache(getView().getContext());
            }
        });
    }

    @Override
    public void saveGesturePsd(String gesture) {
        // Fetches AppPreferences again from the view's context instead of the cached field, so the
        // view must be attached when this runs.
        AppPreferences.getInstance(getView().getContext()).setGesturePsd(gesture);
    }

    private void resetRetryCount() {
        preferences.resetGestureRetryCount();
    }

    private void recordFreezeTime() {
        // Stores wall-clock milliseconds, taken when the timer subscribes.
        preferences.setGestureFreezeTime(System.currentTimeMillis());
    }

}
