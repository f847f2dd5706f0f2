/*
 * Feeds a ViewPager with pages built from a list of ads. Each page is a new ImageView filled from
 * the ad's path with Glide and given a listener that opens urlLink and logs event "10015". Pages
 * are added to and removed from the container directly, and each page view is also its own key
 * object.
 */
package com.telvovan.zalbelor.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.AdUrlsBean;

import java.util.List;

/**
 * The home banner: one ad image per page; a click opens the ad's link.
 */
public class BannerPagerAdapter extends PagerAdapter {

    final Activity context;
    private final List<AdUrlsBean.AdUrl> ads;

    public BannerPagerAdapter(Context context, List<AdUrlsBean.AdUrl> ads) {
        // The cast requires an Activity; any other Context fails here with ClassCastException.
        this.context = (Activity) context;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AdUrlsBean.AdUrl ad = ads.get(position);
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(context).load(ad.path).into(imageView);
        imageView.setOnClickListener(new BannerClickListener(this, ad));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Click handler for one banner page that opens the ad's link and then records the click event.
     */
    static class BannerClickListener implements View.OnClickListener {
        /**
         * Holds the adapter to reach its Activity, which both openLink and onEvent receive.
         */
        final BannerPagerAdapter adapter;
        final AdUrlsBean.AdUrl url;

        BannerClickListener(BannerPagerAdapter adapter, AdUrlsBean.AdUrl url) {
            this.adapter = adapter;
            this.url = url;
        }

        /**
         * The link opens before the event is logged, so logging uses the same context and does not
         * hold up navigation.
         */
        public void onClick(View view) {
            CommonHelper.openLink(this.adapter.context, this.url.urlLink);
            ZalbeLor.onEvent(this.adapter.context, "10015");
        }
    }
}
