// Stand-in for the China Unicom one-key login SDK's com.sdk.base.api.CallBack (vendor jar, unserved).
package com.sdk.base.api;

/** Told the result of a request. */
public interface CallBack {
    void onSuccess(int code, String msg, int status, Object response, String seq);

    void onFailed(int code, int status, String msg);
}
