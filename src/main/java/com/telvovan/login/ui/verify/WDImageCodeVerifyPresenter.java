/*
 * Fetches the image code as a response body, reads it into bytes off the main thread, and delivers
 * them to the view. A read failure is turned into a null value so onNext can tell it apart from a
 * successful image. Both a null value and a stream error end in the same retry toast. The attach
 * and detach methods only forward to the base class and carry annotations tying them to the CREATE
 * and DESTROY lifecycle events.
 */
package com.telvovan.login.ui.verify;

import com.telvovan.base.architecture.base.BasePresenter2;
import com.telvovan.base.architecture.framework.AutoLifecycleEvent;
import com.telvovan.base.architecture.framework.lifecycle.CommonLifecycle;
import com.telvovan.login.data.LoginDataManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class WDImageCodeVerifyPresenter extends BasePresenter2<IWDImageCodeVerifyContract.WDImageCodeVerifyView> implements IWDImageCodeVerifyContract.WDImageCodeVerifyPresenter {
    WDImageCodeVerifyPresenter(IWDImageCodeVerifyContract.WDImageCodeVerifyView view) {
        super(view);
    }

    @Override
    @AutoLifecycleEvent(common = {CommonLifecycle.CREATE})
    public void attachView() {
        super.attachView();
    }

    @Override
    @AutoLifecycleEvent(common = {CommonLifecycle.DESTROY})
    public void detachView() {
        super.detachView();
    }

    @Override
    public void getImageCode(String imgCodeUUID) {
        // Switching to the io scheduler before map makes body.bytes(), a blocking read, run off
        // the main thread.
        LoginDataManager.getInstance().getImageCode(imgCodeUUID).observeOn(rx.schedulers.Schedulers.io())
                .map((ResponseBody body) -> {
                    try {
                        return body.bytes();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Null stands for a failed read; onNext checks for it and shows the toast
                    // instead of passing it to the view.
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getView().get().bindDefault())
                .subscribe(new Subscriber<byte[]>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().get().showToast("验证码刷新失败，请重试");
                    }

                    @Override
                    public void onNext(byte[] bytes) {
                        if (bytes == null) {
                            getView().get().showToast("验证码刷新失败，请重试");
                        } else {
                            getView().get().onReceiveImageCode(bytes);
                        }
                    }
                });
    }
}
