/*
 * Adapts an RxJava call to two callbacks, with an optional loading dialog. onStart shows the
 * dialog when a context was given, and onCompleted and onError both close it through dismiss.
 * onNext passes each value on to onSuccess. onError reads the status and error body of a Retrofit
 * HttpException, and falls back to the exception message otherwise.
 */
package com.zalbelor.corelib.http;

import android.content.Context;

import com.zalbelor.corelib.view.LoadingDialog;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for server calls: a value goes to onSuccess, an error to onFailure with a code (the
 * HTTP status, or "-1" when no response came) and a message (the response body, or the error's
 * message). Made with a context, it shows a loading dialog from the start until the call ends.
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    private Context context;
    private LoadingDialog dialog;

    public HttpSubscriber() {
    }

    public HttpSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String code, String message);

    @Override
    public void onStart() {
        super.onStart();
        if (context != null) {
            // A new dialog is made for each subscription; dismiss sets it to null, so a second
            // dismiss does nothing.
            dialog = new LoadingDialog(context);
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // For example, a 404 with an empty or unreadable body yields ("404", the exception's
            // status message); a non-empty body replaces that message.
            String message = httpException.message();
            try {
                String body = httpException.response().errorBody().string();
                if (body.length() > 0) {
                    message = body;
                }
            } catch (Exception ignored) {
            }
            onFailure(String.valueOf(httpException.code()), message);
        } else {
            // A failure with no HTTP response, such as a network or parsing error, gets the code
            // "-1", and its message may be null.
            onFailure("-1", e.getMessage());
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
