// Stand-in for GrowingIO's agent.VdsAgent (vds-android-agent), the hooks injected into library modules; they do nothing.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.Toast;

/**
 * GrowingIO's injected hooks; listener arguments are {@code Object}.
 */
public class VdsAgent {

    private VdsAgent() {
    }

    /**
     * Whether the class named {@code className} (internal form, {@code a/b/C}) is, or extends, the
     * class named {@code targetClass}; false when either cannot be loaded.
     */
    public static boolean isRightClass(String className, String methodName, String methodDesc, String targetClass) {
        try {
            ClassLoader loader = VdsAgent.class.getClassLoader();
            Class<?> cls = Class.forName(className.replace('/', '.'), false, loader);
            Class<?> target = Class.forName(targetClass.replace('/', '.'), false, loader);
            return target.isAssignableFrom(cls);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
    }

    public static void showDialog(Dialog dialog) {
    }

    public static void showPopupMenu(PopupMenu menu) {
    }

    public static void showToast(Toast toast) {
    }
}
