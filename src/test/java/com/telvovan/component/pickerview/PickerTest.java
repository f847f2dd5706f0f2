/*
 * Opens the hybrid web screen the way ActivityNavigator does and calls PickerPlugin's picker
 * action through the web view's JavaScript bridge with callback id cb1. It then drives the
 * dialog's wheel views and reads the JavaScript that the answer evaluates. pick builds both
 * activities and finds the dialog, turn moves a column, shown reads a column and answer presses a
 * dialog button.
 */
package com.telvovan.component.pickerview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telvovan.component.pickerview.wheelview.widget.WheelView;
import com.telvovan.component.resources.Resources2;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.activity.CordovaWebActivity;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picker a hybrid page opens through PickerPlugin ("picker"): it starts on the given values and
 * answers the page with what the user turned to, or with an error on cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * The shadow of the screen's web view, set in pick; answer reads the last script evaluated on
     * it.
     */
    private ShadowWebView page;
    /**
     * The dialog's decor view, set in pick, where answer finds the buttons.
     */
    private View root;

    private static void idle() {
        // Runs the main-looper tasks due within 300 ms, letting posted dialog and wheel work
        // finish.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Opens the app's hybrid screen as ActivityNavigator does for a page, and lets the page call the picker. */
    private LinearLayout pick(String json) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openWebPage(host, "https://mobile.lender.example/h5/lend");
        // Robolectric records the start without creating the screen, so the intent is taken here
        // and the screen is built by hand.
        Intent next = shadowOf(host).getNextStartedActivity();
        // The intent is resolved through the package manager and made explicit, so buildActivity
        // gets a component.
        next.setClassName(host, host.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        CordovaWebActivity screen = Robolectric.buildActivity(CordovaWebActivity.class, next).setup().get();
        page = shadowOf((WebView) screen.webView);
        ((SystemWebViewEngine.Bridge) page.getJavascriptInterface(SystemWebViewEngine.BRIDGE_NAME))
                .exec("PickerPlugin", "picker", "cb1", json);
        // exec runs the plugin as a page call would; the dialog appears only after the posted work
        // has run.
        idle();
        // The picker is found as the DialogFragment tagged dialog.
        root = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        // ll_container holds one WheelView per column, in column order.
        return root.findViewById(Resources2.Id.ll_container);
    }

    private static void turn(LinearLayout wheels, int column, int row) {
        WheelView w = (WheelView) wheels.getChildAt(column);
        // setSelection moves the list, and the scroll-state call then reports the scroll as
        // stopped, as a user's scroll would; the tests rely on it for the choice, and the linked
        // column, to follow.
        w.setSelection(row);
        idle();
        w.onScrollStateChanged(w, 0);
        idle();
    }

    private static String shown(LinearLayout wheels, int column) {
        return String.valueOf(((WheelView) wheels.getChildAt(column)).getSelectionItem());
    }

    private String answer(int button) {
        root.findViewById(button).performClick();
        idle();
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void confirmReturnsTheTurnedChoice() {
        // value ["6","q"] starts column 0 on row 2 and column 1 on q; the two data arrays are
        // independent columns.
        LinearLayout wheels = pick("[{\"title\":\"出借期限\",\"cols\":2,\"value\":[\"6\",\"q\"],\"data\":["
                + "[{\"label\":\"1个月\",\"value\":\"1\"},{\"label\":\"3个月\",\"value\":\"3\"},{\"label\":\"6个月\",\"value\":\"6\"}],"
                + "[{\"label\":\"按月\",\"value\":\"m\"},{\"label\":\"按季\",\"value\":\"q\"}]]}]");
        // Column 0 moves to row 1 (3个月) while column 1 keeps q, so the answer lists 3 and then q
        // as value and label objects, inside one outer array for the single picker group.
        turn(wheels, 0, 1);
        assertEquals("cordova.callbackFromNative(\"cb1\",true,1,"
                + "[[{\"value\":\"3\",\"label\":\"3个月\"},{\"value\":\"q\",\"label\":\"按季\"}]],false);",
                answer(Resources2.Id.tv_right));
    }

    @Test
    public void linkedColumnsFollowTheirParent() {
        LinearLayout wheels = pick("[{\"title\":\"地区\",\"value\":[\"b\",\"b2\"],\"data\":[["
                + "{\"label\":\"A省\",\"value\":\"a\",\"children\":[{\"label\":\"A1市\",\"value\":\"a1\"}]},"
                + "{\"label\":\"B省\",\"value\":\"b\",\"children\":[{\"label\":\"B1市\",\"value\":\"b1\"},"
                + "{\"label\":\"B2市\",\"value\":\"b2\"}]}]]}]");
        // With children, column 1 is built from the selected parent's children, so starting on b
        // shows b's second child.
        assertEquals("B2市", shown(wheels, 1));
        // Moving column 0 to its first parent swaps column 1 to that parent's only child.
        turn(wheels, 0, 0);
        assertEquals("A1市", shown(wheels, 1));
        // Cancel answers with the success flag false and the message user click cancel btn.
        assertEquals("cordova.callbackFromNative(\"cb1\",false,5,[\"user click cancel btn\"],false);",
                answer(Resources2.Id.tv_left));
    }
}
