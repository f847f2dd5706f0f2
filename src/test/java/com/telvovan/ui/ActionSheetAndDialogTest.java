package com.telvovan.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvovan.ui.actionsheet.ActionSheetBuilder;
import com.telvovan.ui.dialog.ios.IosStyleDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The action sheet returns the tapped item and closes; the iOS-style dialog returns the tapped button. */
@RunWith(RobolectricTestRunner.class)
public class ActionSheetAndDialogTest {

    private final List<String> got = new ArrayList<>();

    private static FragmentActivity host() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        c.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return c.setup().get();
    }

    private static View shown(FragmentActivity a, String tag) {
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void actionSheetReturnsTheTappedItem() {
        FragmentActivity a = host();
        new ActionSheetBuilder().setCancelText("取消").setTitle("请选择银行").setCount(3)
                .setItems(Arrays.asList("工商银行", "建设银行", "招商银行"))
                .setCallback((item, position) -> got.add(item + "@" + position)).show(a);
        RecyclerView list = shown(a, "ActionSheetDialog").findViewById(R.id.recycler_view);
        list.getChildAt(1).findViewById(R.id.tv_content).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("[建设银行@1]", got.toString());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("ActionSheetDialog"));
    }

    @Test
    public void iosDialogReturnsTheTappedButton() {
        FragmentActivity a = host();
        new IosStyleDialogBuilder().setTitle("提示").setMessage("确定要退出登录吗？").setCancelText("再想想").setConfirmText("退出")
                .setConfirmListener((d, which) -> got.add("confirm"))
                .setCancelListener((d, which) -> got.add("cancel")).show(a);
        shown(a, "IosStyleFragmentDialog").findViewById(R.id.btn_commit).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("[confirm]", got.toString());
    }
}
