/*
 * Receives the tapped row's text and position; ActionSheetDialog calls it after dismiss().
 */
package com.telvovan.ui.actionsheet;

public interface ActionSheetCallback {

    void callback(CharSequence item, int position);

}
