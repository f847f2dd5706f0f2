// Stand-in for GrowingIO's autoburry.VdsAgent (vds-android-agent), the hooks its Gradle plugin injects; they do nothing.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.Map;

/**
 * GrowingIO's injected hooks. Listener and fragment arguments are {@code Object} because the
 * callers pass framework and support-library types alike.
 */
public class VdsAgent {

    private VdsAgent() {
    }

    /**
     * Each hook in this stub has an empty body and returns nothing, so clicks, dialogs, page
     * loads, fragments and notifications passed in are neither recorded nor sent; GrowingIO's
     * agent records these calls as analytics events.
     */
    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void handleClickResult(Boolean result) {
    }

    public static void onSetViewVisibility(View view, int visibility) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }

    public static void onChildClick(Object listener, ExpandableListView parent, View view, int groupPosition,
                                    int childPosition, long id) {
    }

    public static void onGroupClick(Object listener, ExpandableListView parent, View view, int groupPosition, long id) {
    }

    public static void onOptionsItemSelected(Object owner, MenuItem item) {
    }

    public static void onNewIntent(Object owner, Intent intent) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showDialogFragment(Object dialogFragment, Object fragmentManager, String tag) {
    }

    public static void showAlertDialogBuilder(Object builder, Object dialog) {
    }

    public static void showToast(Toast toast) {
    }

    public static void showAsDropDown(PopupWindow popup, View anchor) {
    }

    public static void showAsDropDown(PopupWindow popup, View anchor, int xOffset, int yOffset) {
    }

    public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
    }

    public static void onFragmentTransactionAdd(Object transaction, Object fragment, String tag, Object result) {
    }

    public static void onFragmentTransactionAdd(Object transaction, int containerViewId, Object fragment, String tag,
                                                Object result) {
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerViewId, Object fragment,
                                                    String tag, Object result) {
    }

    public static void onFragmentShow(Object transaction, Object fragment, Object result) {
    }

    public static void loadUrl(View webView, String url) {
    }

    public static void loadUrl(View webView, String url, Map<String, String> headers) {
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
    }

    public static void setWebChromeClient(WebView webView, WebChromeClient client) {
    }

    public static void onProgressChangedStart(View webView, int progress) {
    }

    public static void onProgressChangedEnd(View webView, int progress) {
    }

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
    }

    public static void onPendingIntentGetActivityShortBefore(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void onPendingIntentGetActivityShortAfter(Context context, int requestCode, Intent intent, int flags,
                                                            PendingIntent pendingIntent) {
    }
}
