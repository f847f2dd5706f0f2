/*
 * Click listener that forwards the clicked view, together with a stored position and tag, to an
 * OnClickWithPositionListener, for clicks on views nested inside a list item.
 */
package com.telvovan.zalbelor.ui.adapter.CommonAdapter;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 用于嵌套的item布局的点击事件。
 **/
public class ListenerWithPosition implements View.OnClickListener {
    // 用于listener传递数据
    private Object tag;
    private int position;
    private OnClickWithPositionListener listener;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With no listener set, the click only reaches VdsAgent.
        if (listener != null) {
            listener.onClick(v, position, tag);
        }
    }

    public interface OnClickWithPositionListener<T> {
        void onClick(View v, int position, T tag);
    }
}
