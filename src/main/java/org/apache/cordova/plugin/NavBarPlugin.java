/*
 * Routes navigation-bar commands from the web page to an injected INavBarStrategy, which does the
 * actual UI work. execute matches the action name against the static action strings, checks and
 * unpacks the JSON arguments, and forwards them along with the host activity and callback context.
 * Some strategy calls are posted to the UI thread (show, hide, the left back button, fade-out).
 * The title, right-button, colour and enable calls run on the thread that called execute.
 * setNavBarStrategy must be called before any command, because execute throws while no strategy is
 * set. Colour strings become ARGB ints before forwarding, either inline or through parseColor.
 */
package org.apache.cordova.plugin;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.AppBarLayout;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 控制导航栏
 */

public class NavBarPlugin extends CordovaPlugin {

    /**
     * Action names as the page sends them; execute compares each with equals, so matching is
     * case-sensitive.
     */
    private static String showAction = "show";
    private static String hideAction = "hide";
    private static String addLeftBackButtonAction = "addLeftBackButtonActionEvent";
    private static String removeLeftBackButtonAction = "removeLeftBackButtonActionEvent";
    private static String setTitleColorAction = "setTitleColor";
    private static String setBackgroundColorAction = "setBackgroundColor";
    private static String setTitleAction = "setTitle";
    private static String addRightButtonAction = "addRightButton";
    private static String removeRightButtonAction = "removeRightButton";
    private static String setRightButtonEnableAction = "setRightButtonEnable";
    private static String setButtonColorAction = "setButtonColor";
    private static String enableFadeOutOnScrollAction = "enableFadeOutOnScroll";

    /**
     * Receives every command; it stays null until setNavBarStrategy is called, and execute refuses
     * to run while it is null.
     */
    private INavBarStrategy navBarStrategy;

    public void setNavBarStrategy(INavBarStrategy navBarStrategy) {
        this.navBarStrategy = navBarStrategy;
    }

    /**
     * Returns true for every recognised action, even when an argument error was already sent
     * through callbackContext, and false only for unknown actions. Most errors go to the callback
     * rather than being thrown. The exceptions are the missing strategy and the
     * setRightButtonEnable, setButtonColor and enableFadeOutOnScroll branches, where a
     * JSONException or colour parse failure leaves execute.
     */
    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean actionValid = false;
        if (navBarStrategy == null) throw new IllegalArgumentException("navBarStrategy is null");
        if (showAction.equals(action)) {
            try {
                // A first argument that is absent or the literal text "null" falls back to false.
                // Any other value must parse as a boolean inside the posted task, where a failure
                // is reported as an error.
                if (args.length() >= 1 && !args.getString(0).equals("null")) {
                    // The strategy call is posted to the activity's UI thread, so execute returns
                    // before it runs.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                navBarStrategy.showTitle(mActivity, args.getBoolean(0), callbackContext);
                            } catch (JSONException e) {
                                callbackContext.error("Exception: " + e.getMessage());
                            }
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            navBarStrategy.showTitle(mActivity, false, callbackContext);
                        }
                    });
                }
            } catch (Exception e) {
                // Only catches failures while reading args here; errors thrown inside the posted
                // task are not seen by this catch.
                callbackContext.error("Exception: " + e.getMessage());
            }
            // Set after the try so the action counts as handled even when the catch already
            // reported an error.
            actionValid = true;
        } else if (hideAction.equals(action)) {
            try {
                // Same argument rule as show: missing or "null" means false.
                if (args.length() >= 1 && !args.getString(0).equals("null")) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                navBarStrategy.hideTitle(mActivity, args.getBoolean(0), callbackContext);
                            } catch (JSONException e) {
                                callbackContext.error("Exception: " + e.getMessage());
                            }
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            navBarStrategy.hideTitle(mActivity, false, callbackContext);
                        }
                    });
                }
            } catch (Exception e) {
                callbackContext.error("Exception: " + e.getMessage());
            }
            actionValid = true;
        } else if (addLeftBackButtonAction.equals(action)) {
            try {
                // Returns true after reporting the error, so the bridge treats the action as
                // handled rather than unknown.
                if (args.length() < 1) {
                    callbackContext.error("Exception: please input at least one args");
                    return true;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            navBarStrategy.addLeftBackButtonActionEvent(mActivity, args.getString(0), callbackContext);
                        } catch (JSONException e) {
                            callbackContext.error("Exception: " + e.getMessage());
                        }
                    }
                });

            } catch (Exception e) {
                callbackContext.error("Exception: " + e.getMessage());
            }
            actionValid = true;
        } else if (removeLeftBackButtonAction.equals(action)) {
            // Takes no arguments and has no try block, so only the strategy answers the callback.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navBarStrategy.removeLeftBackButtonActionEvent(mActivity, callbackContext);
                }
            });

            actionValid = true;
        } else if (setTitleAction.equals(action)) {
            try {
                if (args.length() < 1) {
                    callbackContext.error("Exception: please input at least one args");
                    return true;
                }
                String title = args.getString(0);
                // Runs on the thread that called execute, not posted to the UI thread like show
                // and hide.
                navBarStrategy.setTitleName(mActivity, title, callbackContext);
            } catch (Exception e) {
                callbackContext.error("Exception: " + e.getMessage());
            }
            actionValid = true;
        } else if (addRightButtonAction.equals(action)) {
            try {
                if (args.length() < 1) {
                    callbackContext.error("Exception: please input at least one args");
                    return true;
                }
                // Reads text, colour and image URL from positions 0 to 2. getString throws when
                // position 1 or 2 is absent, and the catch below reports that as an error.
                String rightBtnText = args.getString(0);
                String colorStr = args.getString(1);
                String bitmapUrl = args.getString(2);
                navBarStrategy.addRightButton(mActivity, rightBtnText, colorStr, bitmapUrl, callbackContext);
            } catch (Exception e) {
                callbackContext.error("Exception: " + e.getMessage());
            }
            actionValid = true;
        } else if (removeRightButtonAction.equals(action)) {
            try {
                navBarStrategy.removeRightButton(mActivity, callbackContext);
            } catch (Exception e) {
                callbackContext.error("Exception: " + e.getMessage());
            }
            actionValid = true;
        } else if (setBackgroundColorAction.equals(action)) {
            try {
                // With two or more arguments the bar gets a two-colour gradient; with exactly one
                // it gets a flat colour. Example: ["#FF0000", "#0000FF", "vertical"] gives a
                // red-to-blue top-to-bottom gradient, while leaving out the third value gives
                // left-to-right.
                if (!checkParamVaild(args, 1, callbackContext)) return true;
                if (args.length() >= 2) {
                    CordovaArgs reader = new CordovaArgs(args);
                    // Both colour slots must be non-null; otherwise the error is reported and no
                    // gradient is built.
                    if (!reader.isNull(0) && !reader.isNull(1)) {
                        String startcolor = reader.getString(0);
                        String endcolor = reader.getString(1);
                        // optString gives an empty string when the third argument is missing,
                        // which keeps the default LEFT_RIGHT orientation.
                        String toLocation = args.optString(2);
                        GradientDrawable drawable;
                        // parseColor never throws on a bad value; it returns white, so an
                        // unparseable colour gives a gradient towards white rather than an error.
                        int[] color = {parseColor(startcolor),
                                parseColor(endcolor)};
                        GradientDrawable.Orientation translate = GradientDrawable.Orientation.LEFT_RIGHT;
                        if ("vertical".equalsIgnoreCase(toLocation)) {
                            translate = GradientDrawable.Orientation.TOP_BOTTOM;
                        }
                        drawable = new GradientDrawable(translate, color);
                        navBarStrategy.setBackgroundDrawable(mActivity, drawable, callbackContext);
                    } else {
                        callbackContext.error("参数非法,请检查");
                        return true;
                    }
                } else {
                    // Single-colour path, with the same parseColor fallback to white.
                    int backgroundColor = parseColor(args.getString(0));
                    navBarStrategy.setBackgroundcolor(mActivity, backgroundColor, callbackContext);
                }
            } catch (Exception e) {
                callbackContext.error("Exception: " + e.getMessage());
            }

            actionValid = true;
        } else if (setTitleColorAction.equals(action)) {
            try {
                int titleColor;
                // Accepts "0x"-prefixed or bare hex: "0xFF0000" and "FF0000" both become
                // "#FF0000". Unlike parseColor, a parse failure is not replaced by white; the
                // catch reports it as an error.
                if (args.getString(0).contains("0x")) {
                    titleColor = Color.parseColor(args.getString(0).replace("0x", "#"));
                } else {
                    titleColor = Color.parseColor("#" + args.getString(0));
                }
                navBarStrategy.setTitleColor(mActivity, titleColor, callbackContext);
            } catch (Exception e) {
                callbackContext.error("Exception: " + e.getMessage());
            }
            actionValid = true;
        } else if (setRightButtonEnableAction.equals(action)) {
            // No try block: a missing or non-boolean first argument throws JSONException out of
            // execute. On success no callback is sent.
            boolean isEnable = args.getBoolean(0);
            navBarStrategy.setRightButtonEnable(isEnable);
            actionValid = true;
        } else if (setButtonColorAction.equals(action)) {
            // Same "0x"/bare-hex rule as setTitleColor, but without a catch, so a bad colour
            // string throws out of execute.
            String color = args.getString(0);
            int btnColor;
            if (color.contains("0x")) {
                btnColor = Color.parseColor(color.replace("0x", "#"));
            } else {
                btnColor = Color.parseColor("#" + color);
            }
            navBarStrategy.setRightButtonColor(btnColor);
            actionValid = true;
        } else if (enableFadeOutOnScrollAction.equals(action)) {
            if (!checkParamVaild(args, 1, callbackContext)) return true;
            CordovaArgs reader = new CordovaArgs(args);
            final boolean fadeOut = reader.getBoolean(0);
            // When the strategy has no app bar nothing happens; the action still returns true and
            // no callback is sent.
            final AppBarLayout appBarLayout = navBarStrategy.getAppBarLayout();
            if (appBarLayout != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll flags live on the layout params of the app bar's first child, so
                        // they are edited there and reassigned with setLayoutParams so the change
                        // takes effect.
                        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
                        // SCROLL plus SNAP lets the bar scroll away with the content and settle
                        // fully shown or hidden; 0 pins it in place.
                        params.setScrollFlags(fadeOut ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP : 0);
                        appBarLayout.getChildAt(0).setLayoutParams(params);
                    }
                });
            }

            actionValid = true;
        }
        return actionValid;
    }

    /**
     * Accepts "0x"-prefixed, "#"-prefixed or bare hex; for example "0xFF336699" and "FF336699"
     * both become "#FF336699". Any value that Color.parseColor rejects falls back to Color.WHITE
     * instead of throwing.
     */
    private int parseColor(String backgroundcolor) {
        int result = Color.WHITE;
        try {
            if (backgroundcolor.startsWith("0x")) {
                result = Color.parseColor(backgroundcolor.replace("0x", "#"));
            } else if (backgroundcolor.startsWith("#")) {
                result = Color.parseColor(backgroundcolor);
            } else {
                result = Color.parseColor("#" + backgroundcolor);
            }
        } catch (IllegalArgumentException iae) {
        }
        return result;
    }

}
