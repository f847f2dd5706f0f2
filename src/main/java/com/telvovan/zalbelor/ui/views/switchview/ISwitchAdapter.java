/*
 * Supplies a SwitchView: makeView is called twice per adapter set, and bindView refills those two
 * views for each item.
 */
package com.telvovan.zalbelor.ui.views.switchview;

import android.view.View;

/**
 * Items for a {@link SwitchView}: how many there are, each item, and how to make and fill the view
 * that shows one.
 */
public interface ISwitchAdapter<T> {
    int getCount();

    T getItem(int position);

    View makeView();

    void bindView(View item, T data);
}
