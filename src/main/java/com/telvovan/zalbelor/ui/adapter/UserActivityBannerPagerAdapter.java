/*
 * Splits a banner list into pages of up to four and builds one UserActivityBannerFragment per page
 * in the constructor, serving them by index. The constructor computes the counts first. buildPages
 * then walks the banners once, flushing the collected group into a fragment's "data" argument at
 * every fourth banner and at the last one.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvovan.zalbelor.model.bean.UserActivityBannerBean;
import com.telvovan.zalbelor.ui.fragment.UserActivityBannerFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserActivityBannerPagerAdapter extends FragmentPagerAdapter {
    private Activity activity;
    private List<UserActivityBannerBean> banners = new ArrayList<>();
    private int bannerCount = 0;
    private int pageSize = 4;
    private int pageCount = 0;
    private int remainder;
    private List<UserActivityBannerFragment> pages = new ArrayList<>();

    public UserActivityBannerPagerAdapter(FragmentManager fm, Activity activity, List<UserActivityBannerBean> banners) {
        super(fm);
        // A null list leaves bannerCount and pageCount at 0, so buildPages adds no pages and
        // getCount returns 0.
        if (null == banners) {
            this.banners = new ArrayList<>();
        } else {
            this.banners = banners;
            bannerCount = this.banners.size();
            // Ceiling division: 9 banners give (9 - 1) / 4 + 1 = 3 pages and 8 give 2. An empty
            // list gives 1 because -1 / 4 truncates to 0, yet no page is built since the loop
            // never runs.
            pageCount = (bannerCount - 1) / pageSize + 1;
            remainder = bannerCount % pageSize;
        }
        this.activity = activity;
        buildPages();
    }

    private void buildPages() {
        List<UserActivityBannerBean> fragmentBanners = new ArrayList<>();
        if (pageCount > 0){
            for (int i = 0; i < bannerCount; i++) {
                fragmentBanners.add(banners.get(i));
                // With 9 banners the group closes after indexes 3, 7 and 8, giving pages of 4, 4
                // and 1 banners.
                if (((i + 1) % 4 == 0 || i + 1 == bannerCount)) {
                    Bundle bundle = new Bundle();
                    // The cast relies on ArrayList being Serializable.
                    bundle.putSerializable("data", (Serializable) fragmentBanners);
                    UserActivityBannerFragment fragment = new UserActivityBannerFragment();
                    fragment.setArguments(bundle);
                    pages.add(fragment);
                    // A fresh list is started so the list already stored in the Bundle is not
                    // extended by later banners.
                    fragmentBanners = new ArrayList<>();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

}
