/*
 * Opens each dialog the way the app would and taps it inside Robolectric: the action sheet through
 * a CordovaWebActivity page calling the Cordova bridge, the iOS-style dialog through its builder
 * on a bare FragmentActivity. Both wait on the main looper for the DialogFragment to appear under
 * its tag, then inspect its window's views. Results come back either as the JavaScript the
 * activity evaluates in the page or as listener calls recorded in got.
 */
package com.telvovan.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.telvovan.ui.dialog.ios.IosStyleDialogBuilder;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.CordovaWebActivity;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The action sheet a hybrid page opens through PickerPlugin ("popPicker") answers the page with the
 * tapped item and closes; the iOS-style dialog (no caller in the app) returns the tapped button.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetAndDialogTest {

    /**
     * Listener calls in the order they happen; a new instance per test keeps it empty at the
     * start.
     */
    private final List<String> got = new ArrayList<>();

    private static FragmentActivity host() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set on the activity before setup runs its create, so it is already in place
        // when views inflate.
        c.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return c.setup().get();
    }

    private static View shown(FragmentActivity a, String tag) {
        // Showing a DialogFragment is a posted transaction; idling the looper lets it commit
        // before the lookup by tag.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Throws if no fragment has the tag, so a dialog that never opened fails here.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void actionSheetReturnsTheTappedItem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The web page is opened through the app's navigator, so the test uses the same intent the
        // app would.
        ActivityNavigator.openWebPage(host, "https://mobile.lender.example/h5/bankcard");
        Intent next = shadowOf(host).getNextStartedActivity();
        // The recorded intent is made explicit by naming the activity that resolves it, so
        // Robolectric can build that screen from it.
        next.setClassName(host, host.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        CordovaWebActivity a = Robolectric.buildActivity(CordovaWebActivity.class, next).setup().get();
        // The shadow exposes the JavaScript interfaces the Cordova engine registered on the page's
        // WebView.
        ShadowWebView page = shadowOf((WebView) a.webView);
        ((SystemWebViewEngine.Bridge) page.getJavascriptInterface(SystemWebViewEngine.BRIDGE_NAME))
                .exec("PickerPlugin", "popPicker", "cb1", "[\"请选择银行\",[\"工商银行\",\"建设银行\",\"招商银行\"]]");
        // The call mimics the page's bridge call: service, action, callback id cb1, and a JSON
        // argument array of a title and three items, which become three rows.
        RecyclerView list = shown(a, "ActionSheetDialog").findViewById(R.id.recycler_view);
        assertEquals(3, list.getChildCount());
        // Taps the second row, index 1.
        list.getChildAt(1).findViewById(R.id.tv_content).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The answer is Cordova's callback for cb1 with success true, status 1, the tapped index
        // [1] as payload and keepCallback false, so the page's callback is released.
        assertEquals("cordova.callbackFromNative(\"cb1\",true,1,[1],false);", page.getLastEvaluatedJavascript());
        // After the tap the sheet dismisses itself, removing its fragment.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ActionSheetDialog"));
    }

    @Test
    public void iosDialogReturnsTheTappedButton() {
        FragmentActivity a = host();
        new IosStyleDialogBuilder().setTitle("提示").setMessage("确定要退出登录吗？").setCancelText("再想想").setConfirmText("退出")
                .setConfirmListener((d, which) -> got.add("confirm"))
                .setCancelListener((d, which) -> got.add("cancel")).show(a);
        // Only the commit button is tapped, so the cancel listener must stay silent.
        shown(a, "IosStyleFragmentDialog").findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A single confirm entry shows that one click gives one callback and that cancel was not
        // called.
        assertEquals("[confirm]", got.toString());
    }
}
