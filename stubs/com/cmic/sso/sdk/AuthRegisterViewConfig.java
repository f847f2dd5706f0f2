// Stand-in for the China Mobile one-key login SDK's com.cmic.sso.sdk.AuthRegisterViewConfig (vendor jar, unserved).
package com.cmic.sso.sdk;

import android.content.Context;
import android.view.View;

/** A view of the app's own to add to the SDK's authorisation page (never shown here, so nothing is kept). */
public class AuthRegisterViewConfig {

    /** Told of a tap on the added view. */
    public interface CustomInterface {
        void onClick(Context context);
    }

    /** Builds the config. */
    public static class Builder {
        public Builder setView(View view) {
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
