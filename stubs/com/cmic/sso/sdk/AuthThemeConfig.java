// Stand-in for the China Mobile one-key login SDK's com.cmic.sso.sdk.AuthThemeConfig (vendor jar, unserved).
package com.cmic.sso.sdk;

/** The look of the SDK's authorisation page (which is never shown here, so nothing is kept). */
public class AuthThemeConfig {

    /** Builds the theme. */
    public static class Builder {
        /**
         * Each setter in this stub ignores its argument and returns the builder, and build() gives
         * an empty config, whereas the SDK's builder keeps these values to style its authorisation
         * page.
         */
        public Builder setAuthNavTransparent(boolean transparent) {
            return this;
        }

        public Builder setNavReturnImgPath(String path) {
            return this;
        }

        public Builder setLogoImgPath(String path) {
            return this;
        }

        public Builder setLogoWidthDip(int width) {
            return this;
        }

        public Builder setLogoHeightDip(int height) {
            return this;
        }

        public Builder setLogoOffsetY(int offset) {
            return this;
        }

        public Builder setSloganTextColor(int color) {
            return this;
        }

        public Builder setNumberSize(int size) {
            return this;
        }

        public Builder setNumberColor(int color) {
            return this;
        }

        public Builder setLogBtnText(String text) {
            return this;
        }

        public Builder setLogBtnImgPath(String path) {
            return this;
        }

        public Builder setNumFieldOffsetY(int offset) {
            return this;
        }

        public Builder setLogBtnOffsetY(int offset) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean hidden) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setCheckedImgPath(String path) {
            return this;
        }

        public Builder setUncheckedImgPath(String path) {
            return this;
        }

        public Builder setClauseColor(int baseColor, int clauseColor) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return this;
        }

        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
