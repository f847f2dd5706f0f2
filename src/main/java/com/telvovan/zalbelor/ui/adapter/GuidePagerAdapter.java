/*
 * Feeds a view pager one inflated page per guide drawable, in list order. instantiateItem inflates
 * a page, sets its image and adds it to the container, and destroyItem removes that same view.
 * isViewFromObject can compare by identity because the page view itself is returned as the page
 * key. Only the last page's image gets the start listener, so tapping that image is how the user
 * leaves the guide.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.telvovan.androidlib.utils.DisplayUtils;
import com.telvovan.zalbelor.R;

import java.util.ArrayList;

/**
 * 引导页适配器，最后一页的图片点击后开始使用
 */
public class GuidePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private ArrayList<Drawable> guideImages;
    private View.OnClickListener startClickListener;

    public GuidePagerAdapter(Context context,ArrayList<Drawable> guideImages,
                                View.OnClickListener startClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.guideImages = guideImages;
        this.startClickListener = startClickListener;
        // Both values are measured once, when the adapter is built. marginPx is 10 dp converted to
        // pixels for this device's density.
        screenWidth = DisplayUtils.getScreenWidth(context);
        marginPx = DisplayUtils.dpToPx(context,10);
    }

    @Override
    public int getCount() {
        return guideImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    private int screenWidth;
    private int marginPx;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent means the root's layout params are not applied here. The
        // view is added to the container by hand below.
        View childView = inflater.inflate(R.layout.item_pager_guide, null);
        ImageView ivGuide = (ImageView) childView.findViewById(R.id.iv_Guide);
        Button btnStart = (Button) childView.findViewById(R.id.btn_StartUsing);
            ivGuide.setImageDrawable(guideImages.get(position));

            // With four images, only position 3 gets the listener. With one image, the first page
            // is also the last, so it gets the listener.
            if (position == getCount() - 1) {
                ivGuide.setOnClickListener(startClickListener);
            }

        // The view must be attached to the container before it is returned as the key for this
        // page.
        container.addView(childView);
        return childView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
