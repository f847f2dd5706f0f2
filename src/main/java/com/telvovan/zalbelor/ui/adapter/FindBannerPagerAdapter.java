/*
 * Feeds a looping banner pager. Each page inflates item_find_banner, loads the banner picture into
 * a rounded image with Glide, and stores the banner's detail link in the image's tag. Tapping the
 * image reads the tag back and opens that link as a web page. When requireLogin is set, a
 * logged-out user is sent to the login prompt instead.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.RoundCornerTransform;
import com.telvovan.androidlib.views.AutoSwitchViewPager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.FindBannerBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class FindBannerPagerAdapter extends AutoSwitchViewPager.LoopPagerAdapter {
    private List<FindBannerBean> banners = new ArrayList<>();
    private Activity activity;
    private int bannerCount = 0;
    private boolean requireLogin = false;

    private LayoutInflater inflater;

    public FindBannerPagerAdapter(Activity context, List<FindBannerBean> beans, boolean requireLogin) {
        super();
        banners = beans == null ? new ArrayList<FindBannerBean>() : beans;
        // The count is taken once here. Items added to or removed from the list later, even
        // through getBanners, do not change getRealCount.
        this.bannerCount = beans == null ? 0 : beans.size();
        this.activity = context;
        inflater = LayoutInflater.from(activity);
        this.requireLogin = requireLogin;
    }

    public List<FindBannerBean> getBanners() {
        return banners;
    }

    @Override
    public int getRealCount() {
        return bannerCount;
    }

    @Override
    public View createRealItem(ViewGroup container, int position) {
        if (getCount() == 0) {
            return null;
        }
        // The position wraps by the real count, e.g. with 3 banners, position 4 shows banner 1.
        View view = createBannerView(banners.get(position % bannerCount));
        // The page's own view is added to the container and also returned as the page key;
        // isViewFromObject and destroyRealItem rely on this identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyRealItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private View createBannerView(FindBannerBean item) {
        View view = inflater.inflate(R.layout.item_find_banner, null, false);
        ImageView ivBanner = (ImageView) view.findViewById(R.id.iv_banner);
        // Glide caches the picture on disk, shows the default banner image while loading, and
        // applies RoundCornerTransform with 3.
        Glide.with(activity).load(item.pictureUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_load_default_home_banner)
                .transform(new RoundCornerTransform(activity, 3))
                .into(ivBanner);
        ivBanner.setTag(item.detailUrl);
        ivBanner.setOnClickListener(createClickListener());
        return view;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String url = (String) v.getTag();
                // Tapping a banner whose detail link is empty does nothing.
                if (!TextUtils.isEmpty(url)) {
                    if (requireLogin) {
                        if (checkLoggedIn()) {
                            ActivityNavigator.openWebPage(activity, url);
                        }
                    } else {
                        ActivityNavigator.openWebPage(activity, url);
                    }
                }
            }
        };
    }

    /**
     * Returns the stored login state. When the user is logged out, it also opens the login
     * confirmation, so the tap leads there instead of to the page.
     */
    private boolean checkLoggedIn() {
        boolean isLoggedIn = AppPreferences.getInstance(activity).isLoggedIn();
        if (!isLoggedIn) {
            ActivityNavigator.openLoginConfirm(activity, 0);
        }
        return isLoggedIn;
    }
}
