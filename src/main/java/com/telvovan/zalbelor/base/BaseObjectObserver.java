/*
 * Converts an RxJava stream of BaseBean responses into typed callbacks on subclasses and into
 * shared IBaseView feedback. Result codes 1 and 314160 count as success, and the bean is then
 * routed by its runtime class to one of three onSuccess overloads. Any other code, and every
 * onError, goes to onWrong. onWrong hides both loading dialogs and toasts any non-empty message,
 * while each onSuccess hides only the normal dialog.
 */
package com.telvovan.zalbelor.base;

import android.support.annotation.CallSuper;
import android.text.TextUtils;

import com.telvovan.zalbelor.model.http.CommonHandleResponse;
import com.telvovan.zalbelor.utils.LogUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import retrofit2.HttpException;

import rx.Observer;

public abstract class BaseObjectObserver<T> implements Observer<BaseBean> {

    private static final String CLASS_NAME = "BaseObjectObserver";
    /**
     * Every callback dereferences this directly, so the view passed to the constructor must be
     * non-null.
     */
    private IBaseView mBaseView;

    public BaseObjectObserver(IBaseView base) {
        this.mBaseView = base;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(CLASS_NAME, e.toString());
        e.printStackTrace();
        // A ResponseException keeps its own code, but a message over 30 characters is swapped for
        // the generic text; an empty message reaches onWrong and shows no toast.
        if (e instanceof CommonHandleResponse.ResponseException) {
            CommonHandleResponse.ResponseException responseException = (CommonHandleResponse.ResponseException) e;
            if (!TextUtils.isEmpty(responseException.m) && responseException.m.length() > 30) {
                onWrong(responseException.r, "服务器正在开小差,请稍后再试");
            } else {
                onWrong(responseException.r, responseException.m);
            }
        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof SocketException) {
            // Code 314159 marks a transport failure, and the view is also switched to its
            // no-network state.
            onWrong(314159, "当前网络不可用，请检查您的网络设置");
            mBaseView.showNoNetworkStatus();
        } else if (e instanceof NullPointerException) {
            onWrong(0, "服务器正在开小差,请稍后再试");
        } else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            // The HTTP status is appended, so a 500 reply toasts the generic text followed by
            // (500).
            onWrong(0, "服务器正在开小差,请稍后再试" + "(" + exception.code() + ")");
        } else {
            onWrong(0, "服务器正在开小差,请稍后再试");
        }
    }

    @Override
    public void onNext(BaseBean bean) {
        // Only codes 1 and 314160 reach the payload dispatch; any other code goes to onWrong with
        // the bean's own code and message.
        if (1 == bean.r || 314160 == bean.r) {
            // 314160 also reports no network first, so onWrong runs before the matching onSuccess
            // for the same bean.
            if (314160 == bean.r) {
                onWrong(314160, "当前网络不可用，请检查您的网络设置");
                mBaseView.showNoNetworkStatus();
            }
            // A bean matching none of these three classes gets no success callback and hides no
            // dialog.
            if (bean instanceof BaseObjectBean) {
                onSuccessHandle((BaseObjectBean<T>) bean);
            } else if (bean instanceof BaseListBean) {
                BaseListBean<T> baseListBean = (BaseListBean<T>) bean;
                onSuccess(baseListBean.dl, baseListBean.c);
            } else if (bean instanceof BaseMixedBean) {
                BaseMixedBean<T,Object> baseMixedBean = (BaseMixedBean<T, Object>) bean;
                onSuccess(baseMixedBean.dl,baseMixedBean.c,baseMixedBean.s);
            }
        } else {
            onWrong(bean.r, bean.m);
        }
    }

    private void onSuccessHandle(BaseObjectBean<T> bean) {
        onSuccess(bean.d);
        onSuccessMsg(bean.m);
    }

    /**
     * http请求失败统一处理
     * onWrong
     *
     * @param resultCode 返回码
     * @param message    返回信息
     */
    @CallSuper
    public void onWrong(int resultCode, String message) {
        mBaseView.hideLoadingDialog();
        mBaseView.hideLongLoadingDialog();
        if (!TextUtils.isEmpty(message)) {
            mBaseView.showToast(message);
        }
    }

    /**
     * http请求成功统一处理,单条数据
     * onSuccess
     *
     * @param bean 返回值
     */
    @CallSuper
    public void onSuccess(T bean) {
        mBaseView.hideLoadingDialog();
    }

    /**
     * http请求成功统一处理,单条数据
     * onSuccess
     *
     * @param message
     */
    @CallSuper
    public void onSuccessMsg(String message) {

    }

    /**
     * http请求成功统一处理,多条数据
     * onSuccess
     *
     * @param beanList   数据集
     * @param totalCount 总条数
     */
    @CallSuper
    public void onSuccess(List<T> beanList, int totalCount) {
        mBaseView.hideLoadingDialog();
    }

    /**
     * Receives a BaseMixedBean's list, its count and its s value, typed only as Object.
     */
    @CallSuper
    public void onSuccess(List<T> dataList,int count,Object extra){
        mBaseView.hideLoadingDialog();
    }
}
