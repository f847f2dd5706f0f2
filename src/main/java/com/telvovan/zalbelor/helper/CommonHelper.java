/*
 * Gathers stateless static helpers for the older screens, most of them thin wrappers over
 * CommonUtils, DisplayUtils or platform classes. A change to a working method reaches every alias
 * that forwards to it. Methods that start activities add FLAG_ACTIVITY_NEW_TASK when given a
 * context that is not an Activity. The animation helpers either return an Animation for the caller
 * to start or start their animator themselves.
 */
package com.telvovan.zalbelor.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.activities.WebActivity;
import com.telvovan.zalbelor.models.ServiceAppVersion;

/**
 * Helpers of the older screens: toasts, sizes, styled text, fade animations, web pages and the
 * update dialog. Several names stand for the same helper; each calls the one that does the work.
 */
public class CommonHelper {

    // ---- messages ----

    public static void showToast(Context context, String msg) {
        // Every message alias ends here, so all of them show a short toast.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showTip(Context context, String msg) {
        showToast(context, msg);
    }

    // ---- sizes ----

    public static int getScreenWidth(Activity activity) {
        return CommonUtils.getScreenWidth(activity);
    }

    public static int dip2px(Context context, float dp) {
        // Every dp alias ends here; DisplayUtils does the conversion, so any rounding is its own.
        return DisplayUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, int sp) {
        return DisplayUtils.sp2px(context, sp);
    }

    /**
     * Makes the activity's window translucent (alpha below 1) or opaque again.
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Alpha applies to the whole window, with 1 opaque and 0 fully transparent; the change
        // only takes effect once setAttributes hands the changed params back.
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    // ---- text ----

    /**
     * The text with start (inclusive) to end (exclusive) in color and, unless 0, at sizeDp.
     */
    public static CharSequence highlightText(String text, int color, int sizeDp, int start, int end) {
        // Passes null as DisplayUtils' first argument and forwards the rest; colorText and
        // buildColoredText also end up here.
        return DisplayUtils.buildColoredText(null, text, color, sizeDp, start, end);
    }

    public static CharSequence colorText(String text, int color, int sizeDp, int start, int end) {
        return highlightText(text, color, sizeDp, start, end);
    }

    public static CharSequence buildColoredText(String text, int color, int sizeDp, int start, int end) {
        return highlightText(text, color, sizeDp, start, end);
    }

    /**
     * Keeps an amount being typed to digits with at most two decimals; a leading point becomes
     * "0.".
     */
    public static void formatAmountInput(Editable s) {
        String text = s.toString();
        // The insertion edits the field in place, so ".5" becomes "0.5", and this call then
        // returns without the decimal check below.
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int point = text.indexOf('.');
        // Decimals are counted after the point: for "12.345" the point is at 2 and 6 - 2 - 1 = 3 >
        // 2, so delete(5, 6) cuts the text to "12.34".
        if (point >= 0 && text.length() - point - 1 > 2) {
            s.delete(point + 3, text.length());
        }
    }

    // ---- animation ----

    /**
     * Fades the view in; it is made visible first.
     */
    public static Animation createShowAnimation(View view) {
        // Made visible before the fade so the animation has something to draw; the caller still
        // has to start the returned animation on the view.
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        // Both fades last 300 ms.
        animation.setDuration(300);
        return animation;
    }

    public static Animation getShowAnimation(View view) {
        return createShowAnimation(view);
    }

    /**
     * Fades the view out; it is gone once the fade ends.
     */
    public static Animation createHideAnimation(final View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE, not INVISIBLE, so the view also gives up its layout space once the fade
                // ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public static Animation getHideAnimation(View view) {
        return createHideAnimation(view);
    }

    /**
     * Counts the amount up from 0 over duration ms, shown grouped with two decimals.
     */
    public static void animateNumber(final TextView textView, double amount, int duration) {
        // Each frame writes the current value in CommonUtils' grouped two-decimal form, so 1234.5
        // over 1000 ms climbs from "0.00" to "1,234.50".
        ValueAnimator animator = ValueAnimator.ofFloat(0f, (float) amount);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(CommonUtils.formatGroupedTwoDecimals((Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    public static void animateProgress(ProgressBar progressBar, int progress, int duration) {
        // Animates the bar's progress property from 0, so any progress already shown is replaced
        // by a climb from empty.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressBar, "progress", 0, progress);
        animator.setDuration(duration);
        animator.start();
    }

    // ---- pages ----

    /**
     * Opens the url in the app's web screen.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("input_load_url", url);
        // A context that is not an Activity has no task to start into, so NEW_TASK is added; from
        // an Activity the page joins the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWebPage(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Opens the borrowing page, whose address the server gives.
     */
    public static void openBorrowMoney(Activity activity, String url) {
        // Only forwards to openUrl, so the address is opened exactly as given.
        openUrl(activity, url);
    }

    /**
     * Tells of a newer version; its button opens the download address. A forced update cannot be
     * put off or dismissed.
     */
    public static void showUpdateDialog(final Context context, boolean force, final ServiceAppVersion version) {
        // The dialog is not cancelable when forced, so back presses and outside touches leave it
        // open.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(version.info)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download address goes to whatever app handles a VIEW intent for it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.url));
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                });
        if (!force) {
            // A null listener still shows the button; tapping it only closes the dialog.
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.show();
        if (force) {
            // AlertDialog closes itself after its own button handler runs. Replacing the button's
            // click listener keeps a forced dialog open after the download starts, so the user
            // cannot get past it. getButton only returns the button once the dialog is shown,
            // which is why this comes after show.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.url));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }
}
