/*
 * Shows a loading dialog on subscribe, unwraps each BaseBean2 result and dismisses the dialog
 * after a result or an error. Subclasses implement onData, which runs only when the envelope's
 * code is 0, while any other code shows the envelope's message as a toast.
 */
package com.telvovan.lib.lasso.service

import android.app.Activity
import com.telvovan.lib.lasso.model.BaseBean2
import com.telvovan.ui.dialog.DialogHelper
import com.telvovan.ui.dialog.ToastHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class LoadingObserver<T>(private val activity: Activity) :
    Observer<Any> {

    override fun onSubscribe(d: Disposable) {
        DialogHelper.showLoading(activity)
    }

    override fun onComplete() {
    }

    override fun onNext(t: Any) {
        handleResult(t as BaseBean2<T>)
    }

    abstract fun onData(data: T?)

    open fun handleResult(t: BaseBean2<T>) {
        if (t.code == 0) {
            onData(t.data)
        } else {
            showMessage(t.message)
        }
        DialogHelper.dismissLoading()
    }

    private fun showMessage(s: String?) {
        ToastHelper.show(activity, s)
    }

    /**
     * An error dismisses the dialog without a toast and without calling onData.
     */
    override fun onError(e: Throwable) {
        DialogHelper.dismissLoading()
    }

}
