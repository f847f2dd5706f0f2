/*
 * Callback that receives the index of the clicked popup item.
 */
package com.telvovan.ui.popup;

public interface CommonPopupItemClickListener {
    void clickItem(int position);
}
