// Stand-in for the Easemob kefu SDK's com.hyphenate.helpdesk.callback.Callback (unserved).
package com.hyphenate.helpdesk.callback;

/** The outcome of a call. */
public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
