// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.callback.ValueCallBack (unserved).
package com.hyphenate.helpdesk.callback;

/** The outcome of a call that answers a value. */
public interface ValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
