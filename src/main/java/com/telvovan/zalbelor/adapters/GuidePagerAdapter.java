/*
 * Shows the guide's pictures exactly as DrawablePagerAdapter does; it adds no behaviour of its own
 * and only gives the guide its own type.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;

/**
 * The guide's pages, one picture each; a click on a page goes to the listener (which leaves the
 * guide).
 */
public class GuidePagerAdapter extends DrawablePagerAdapter {

    public GuidePagerAdapter(Context context, ArrayList<Drawable> drawables, View.OnClickListener listener) {
        super(context, drawables, listener);
    }
}
