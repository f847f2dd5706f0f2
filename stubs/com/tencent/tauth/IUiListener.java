// Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (unserved).
package com.tencent.tauth;

/** The outcome of a QQ call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
