// Stand-in for zhy base-rvadapter's ViewHolder under its renamed (obfuscated) name base.b, the holder of the renamed CommonAdapter `a`.
package com.zhy.adapter.recyclerview.base;

import android.content.Context;
import android.view.View;

public class b extends ViewHolder {

    public b(Context context, View itemView) {
        super(context, itemView);
    }

    /** {@link #setText(int, String)} under its renamed name. */
    public b a(int viewId, String text) {
        setText(viewId, text);
        return this;
    }
}
