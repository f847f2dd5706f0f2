/*
 * Holds the settings that ActionSheetBuilder fills and ActionSheetDialog reads: the rows, how many
 * rows show before the list scrolls, the title, the cancel label and the tap callback.
 */
package com.telvovan.ui.actionsheet;

import java.util.ArrayList;
import java.util.List;

class ActionSheetConfig {

    List<ActionSheetItem> items;
    int maxVisibleItems;

    CharSequence title;
    CharSequence cancelText;
    ActionSheetCallback callback;

    public static ActionSheetConfig create() {
        ActionSheetConfig about = new ActionSheetConfig();
        about.reset();
        return about;
    }

    //------------------------------------------------------------------------------
    //
    // Private
    //
    //------------------------------------------------------------------------------

    private ActionSheetConfig() {
        reset();
    }

    private void reset() {
        items = new ArrayList<>();
        // Five visible rows by default. An empty title hides the title view in the dialog, and a
        // null callback means a tap only dismisses.
        maxVisibleItems = 5;

        title = "";
        cancelText = "取消";
        callback = null;
    }

}
