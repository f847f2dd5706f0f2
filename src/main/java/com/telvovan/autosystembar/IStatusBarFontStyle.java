/*
 * Strategies for switching the status bar icons between dark and light, one per kind of system.
 * Each strategy first reports through verify whether it can run here, then applies the style and
 * returns whether it succeeded. PrimaryFontStyle flips a flag on the decor view. The MIUI and
 * Flyme styles reach vendor fields through reflection, and any reflection failure becomes false.
 * FallbackFontStyle always verifies and never changes anything.
 */
package com.telvovan.autosystembar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * One way to switch the status bar icons between dark and light. verify() says whether it applies
 * on this device; statusBarFontStyle returns true when no further style needs to run.
 */
interface IStatusBarFontStyle {
    boolean verify();
    boolean statusBarFontStyle(Activity activity, boolean dark);

    /**
     * Android M and later: the light-status-bar flag of the decor view.
     */
    @TargetApi(Build.VERSION_CODES.M)
    class PrimaryFontStyle implements IStatusBarFontStyle {
        @Override
        public boolean verify() {
            // The light-status-bar flag exists only from API 23, so older systems must use a
            // vendor style or the fallback.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        }

        @Override
        public boolean statusBarFontStyle(Activity activity, boolean dark) {
            View decorView = activity.getWindow().getDecorView();
            // The current flags are read, changed and written back, so the other system UI flags
            // on the decor view, such as fullscreen or layout flags, survive the change.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                // A light status bar means the system draws dark icons, so dark sets the flag and
                // light clears it.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
            return true;
        }
    }

    /**
     * MIUI before M: the dark-mode extra flag of its window.
     */
    class SecondaryFontStyle implements IStatusBarFontStyle {
        @Override
        public boolean verify() {
            try {
                // Only the presence of the vendor class is checked here; the field and method
                // looked up later can still fail, and that failure shows up as false from
                // statusBarFontStyle.
                Class.forName("android.view.MiuiWindowManager$LayoutParams");
                return true;
            } catch (ClassNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean statusBarFontStyle(Activity activity, boolean dark) {
            try {
                Window window = activity.getWindow();
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The field is static, so the argument given to getInt is ignored, and the value
                // is read from the class.
                int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask; the mask is always the dark-mode bit, so
                // only that bit changes. The value is the bit when dark and 0 when light.
                setExtraFlags.invoke(window, dark ? flag : 0, flag);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Flyme before M: the dark-icon bit of its window attributes.
     */
    class TertiaryFontStyle implements IStatusBarFontStyle {
        @Override
        public boolean verify() {
            try {
                WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                return true;
            } catch (NoSuchFieldException e) {
                return false;
            }
        }

        @Override
        public boolean statusBarFontStyle(Activity activity, boolean dark) {
            try {
                Window window = activity.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // getDeclaredField can return non-public fields, so both fields are made
                // accessible before they are read or written.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag constant is static, so null is the receiver; meizuFlags is an instance
                // field read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Only the dark-icon bit is set or cleared; the other vendor flags in the value
                // are kept as they were.
                meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
                // Changing the LayoutParams object alone has no effect; setAttributes hands it
                // back to the window so the change is applied.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Nothing can change the icons: the style stays as the system draws it.
     */
    class FallbackFontStyle implements IStatusBarFontStyle {
        @Override
        public boolean verify() {
            // Always true, so this style can be placed last and still be chosen when no other
            // style verifies.
            return true;
        }

        @Override
        public boolean statusBarFontStyle(Activity activity, boolean dark) {
            // False reports that the icons were not changed.
            return false;
        }
    }
}
