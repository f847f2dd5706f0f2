// Stand-in for the China Unicom one-key login SDK's com.sdk.mobile.manager.login.UiConfig (vendor jar, unserved).
package com.sdk.mobile.manager.login;

/** The look of the authorisation page (the code sets none). */
public class UiConfig {
}
