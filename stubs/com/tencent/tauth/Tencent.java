// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (unserved): QQ is not installed on this host.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The QQ client API. Sharing goes through the QQ app, which this host does not have, so every
 * share reports an error "QQ not installed" to its listener.
 */
public class Tencent {

    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    /** The client for an app id (for TencentShareBase). */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(listener);
    }

    private static void notInstalled(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ not installed", null));
        }
    }

    /** Hands a QQ activity result to the listener; with no QQ there is none, so false. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
