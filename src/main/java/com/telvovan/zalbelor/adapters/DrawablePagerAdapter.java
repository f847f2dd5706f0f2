/*
 * Feeds a ViewPager one ImageView per drawable, creating each page when the pager asks for it and
 * removing it when the pager lets it go. The page's view itself serves as the pager's key object.
 */
package com.telvovan.zalbelor.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages that each show one picture; a click on a page goes to the listener, if there is one.
 */
public class DrawablePagerAdapter extends PagerAdapter {

    protected final Context context;
    /**
     * Held as given, not copied, and getCount reads its size live, so a caller that changes it
     * must call notifyDataSetChanged before the pager sees the change.
     */
    private final ArrayList<Drawable> drawables;
    private final View.OnClickListener listener;

    public DrawablePagerAdapter(Context context, ArrayList<Drawable> drawables, View.OnClickListener listener) {
        this.context = context;
        this.drawables = drawables;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the picture to fill the page without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(drawables.get(position));
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
