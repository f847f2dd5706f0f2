// Stand-in for the China Mobile one-key login SDK's com.cmic.sso.sdk.auth.TokenListener (vendor jar, unserved).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/** Told the result of a request: a code and the JSON answer (with "resultCode"). */
public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject result);
}
