/*
 * Collects action sheet settings into one ActionSheetConfig through chained setters, then shows an
 * ActionSheetDialog with it. show creates the dialog, hands it this same config object, and adds
 * it through the activity's support FragmentManager under the tag "ActionSheetDialog". The dialog
 * binds the config once its views exist.
 */
package com.telvovan.ui.actionsheet;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.List;

public class ActionSheetBuilder {

    private ActionSheetConfig config;

    public ActionSheetBuilder() {
        config = ActionSheetConfig.create();
    }

    public ActionSheetBuilder setTitle(CharSequence title) {
        config.title = title;
        return this;
    }

    public ActionSheetBuilder setCancelText(CharSequence cancelText) {
        config.cancelText = cancelText;
        return this;
    }


    public ActionSheetBuilder setMaxVisibleItems(int maxVisibleItems) {
        config.maxVisibleItems = maxVisibleItems;
        return this;
    }

    /**
     * Shows count rows before the list scrolls.
     */
    public ActionSheetBuilder setCount(int count) {
        return setMaxVisibleItems(count);
    }

    public ActionSheetBuilder setCallback(ActionSheetCallback val) {
        config.callback = val;
        return this;
    }

    public <T extends CharSequence> ActionSheetBuilder setItems(List<T> about) {
        // Earlier items are dropped, so repeated calls replace the rows rather than append to
        // them. The list object itself is kept, and a null argument throws a NullPointerException
        // in the loop.
        config.items.clear();
        for (T item : about) {
            config.items.add(new ActionSheetItem(item));
        }
        return this;
    }

    public ActionSheetDialog show(FragmentActivity activity) {
        ActionSheetDialog dialog = ActionSheetDialog.newInstance();
        dialog.setConfig(config);

        final FragmentManager manager = activity.getSupportFragmentManager();
        final String tag = "ActionSheetDialog";
        dialog.show(manager, tag);

        VdsAgent.showDialogFragment(dialog, manager, tag);
        return dialog;
    }

}
