// Stand-in for the China Mobile one-key login SDK's com.cmic.sso.sdk.activity.LoginAuthActivity (vendor jar, unserved).
package com.cmic.sso.sdk.activity;

import android.app.Activity;

/** The SDK's authorisation page (never opened on this host). */
public class LoginAuthActivity extends Activity {
}
