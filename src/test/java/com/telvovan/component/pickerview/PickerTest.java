package com.telvovan.component.pickerview;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.telvovan.component.pickerview.wheelview.common.WheelData;
import com.telvovan.component.pickerview.wheelview.widget.WheelView;
import com.telvovan.component.resources.Resources2;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The picker the hybrid pages open: it starts on the given values and returns what the user turned to. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    private final List<String> got = new ArrayList<>();
    private View root;

    private static void idle() {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private LinearLayout show(String json) throws Exception {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        c.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        FragmentActivity a = c.setup().get();
        PickerJsonHelper.show(a.getSupportFragmentManager(), new PickerDialogFragment.PickerViewListener() {
            @Override public void onLeftClick() { got.add("cancel"); }
            @Override public void onRightClick(List<WheelData> s) {
                for (WheelData d : s) got.add(d.getLabel() + "=" + d.getValue());
            }
        }, new JSONArray(json));
        idle();
        root = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        return root.findViewById(Resources2.Id.ll_container);
    }

    private static void turn(LinearLayout wheels, int column, int row) {
        WheelView w = (WheelView) wheels.getChildAt(column);
        w.setSelection(row);
        idle();
        w.onScrollStateChanged(w, 0);
        idle();
    }

    private static String shown(LinearLayout wheels, int column) {
        return String.valueOf(((WheelView) wheels.getChildAt(column)).getSelectionItem());
    }

    @Test
    public void confirmReturnsTheTurnedChoice() throws Exception {
        LinearLayout wheels = show("[{\"title\":\"出借期限\",\"cols\":2,\"value\":[\"6\",\"q\"],\"data\":["
                + "[{\"label\":\"1个月\",\"value\":\"1\"},{\"label\":\"3个月\",\"value\":\"3\"},{\"label\":\"6个月\",\"value\":\"6\"}],"
                + "[{\"label\":\"按月\",\"value\":\"m\"},{\"label\":\"按季\",\"value\":\"q\"}]]}]");
        turn(wheels, 0, 1);
        root.findViewById(Resources2.Id.tv_right).performClick();
        idle();
        assertEquals("[3个月=3, 按季=q]", got.toString());
    }

    @Test
    public void linkedColumnsFollowTheirParent() throws Exception {
        LinearLayout wheels = show("[{\"title\":\"地区\",\"value\":[\"b\",\"b2\"],\"data\":[["
                + "{\"label\":\"A省\",\"value\":\"a\",\"children\":[{\"label\":\"A1市\",\"value\":\"a1\"}]},"
                + "{\"label\":\"B省\",\"value\":\"b\",\"children\":[{\"label\":\"B1市\",\"value\":\"b1\"},"
                + "{\"label\":\"B2市\",\"value\":\"b2\"}]}]]}]");
        assertEquals("B2市", shown(wheels, 1));
        turn(wheels, 0, 0);
        assertEquals("A1市", shown(wheels, 1));
        root.findViewById(Resources2.Id.tv_left).performClick();
        idle();
        assertEquals("[cancel]", got.toString());
    }
}
