/*
 * Gives a Toolbar's icons and text one color. Each direct ImageButton child gets a MULTIPLY filter
 * on its drawable. Menu-item compound drawables inside an ActionMenuView get the filter in a
 * posted Runnable, so it applies on a later turn of the view's message queue. A null toolbar is
 * ignored, and activity is never used.
 */
package org.apache.cordova.util;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

public class ToolbarTinter {
    public static void tintToolbar(final Toolbar toolbar,
                                    final int color, final Activity activity) {
        if (toolbar != null) {
            // MULTIPLY scales each channel, so white icons take on the color fully and black parts
            // stay black.
            final PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                final View v = toolbar.getChildAt(i);
                if(v instanceof ImageButton) {
                    ((ImageButton)v).getDrawable().setColorFilter(colorFilter);
                }
                if (v instanceof ActionMenuView) {
                    for (int j = 0; j < ((ActionMenuView) v).getChildCount(); j++) {
                        final View innerView = ((ActionMenuView) v).getChildAt(j);
                        if (innerView instanceof ActionMenuItemView) {
                            int drawablesCount = ((ActionMenuItemView) innerView).getCompoundDrawables().length;
                            for (int k = 0; k < drawablesCount; k++) {
                                // Null slots are skipped. The array is read again inside the
                                // Runnable, so the filter goes to whatever drawable occupies slot
                                // k when it runs.
                                if (((ActionMenuItemView) innerView).getCompoundDrawables()[k] != null) {
                                    final int finalK = k;
                                    innerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ActionMenuItemView) innerView).getCompoundDrawables()[finalK].setColorFilter(colorFilter);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
                // These calls sit inside the child loop, so they repeat once per child and never
                // run for a toolbar with no children.
                toolbar.setTitleTextColor(color);
                toolbar.setSubtitleTextColor(color);
            }
        }
    }
}
