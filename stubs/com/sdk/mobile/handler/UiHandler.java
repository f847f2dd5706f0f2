// Stand-in for the China Unicom one-key login SDK's com.sdk.mobile.handler.UiHandler (vendor jar, unserved).
package com.sdk.mobile.handler;

import android.view.View;

/** Controls the authorisation page from a result callback. */
public interface UiHandler {
    String getMobile();

    void disMiss();

    void finish();

    void login();

    View findViewById(int id);
}
