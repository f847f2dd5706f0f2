// Stand-in for the China Unicom one-key login SDK's com.sdk.base.api.UiOauthListener (vendor jar, unserved).
package com.sdk.base.api;

import com.sdk.base.framework.bean.OauthResultMode;
import com.sdk.mobile.handler.UiHandler;

/** Told the result of the authorisation page. */
public interface UiOauthListener {
    void onSuccess(OauthResultMode mode, UiHandler uiHandler);

    void onFailed(OauthResultMode mode, UiHandler uiHandler);
}
