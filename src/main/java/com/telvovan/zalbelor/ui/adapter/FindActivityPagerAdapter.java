/*
 * Splits a list of entrance items into pages of up to eight and backs each page with a
 * FindActivityBannerFragment, which receives its slice under the "data" key. Both the constructor
 * and setEntrances recompute the counts and rebuild the fragment list; setEntrances then also
 * redraws the pager.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telvovan.zalbelor.model.bean.FindEntranceBean;
import com.telvovan.zalbelor.ui.fragment.FindActivityBannerFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindActivityPagerAdapter extends FragmentStatePagerAdapter {
    private List<FindEntranceBean> entrances = new ArrayList<>();
    private int entranceCount = 0;
    private int pageSize = 8;
    private int pageCount = 0;
    private int lastPageSize;
    private long stamp = 0;

    private Activity activity;

    private List<FindActivityBannerFragment> pages = new ArrayList<>();

    public FindActivityPagerAdapter(FragmentManager fm, Activity activity, List<FindEntranceBean> entrances) {
        super(fm);
        this.entrances = entrances;
        entranceCount = entrances.size();
        // E.g. 17 entrances give (16 / 8) + 1 = 3 pages, with 17 % 8 = 1 entrance on the last
        // page. The total that getCount reports comes from pages, not from this value.
        pageCount = (entranceCount - 1) / pageSize + 1;
        lastPageSize = entranceCount % pageSize;
        this.activity = activity;
        buildPages();
    }

    public void setEntrances(List<FindEntranceBean> entrances) {
        this.entrances = entrances;
        entranceCount = entrances.size();
        pageCount = (entranceCount - 1) / pageSize + 1;
        lastPageSize = entranceCount % pageSize;
        buildPages();
        notifyDataSetChanged();
    }

    private void buildPages() {
        pages.clear();
        List<FindEntranceBean> pageData = new ArrayList<>();
        if (pageCount > 0) {
            for (int i = 0; i < entranceCount; i++) {
                pageData.add(entrances.get(i));
                // A page is flushed after every eighth item or at the last item. So 17 entrances
                // build pages of 8, 8 and 1, and an empty list builds no pages.
                if ((i + 1) % pageSize == 0 || i + 1 == entranceCount) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) pageData);
                    FindActivityBannerFragment fragment = new FindActivityBannerFragment();
                    fragment.setArguments(bundle);
                    pages.add(fragment);
                    // Starting a fresh list for the next page keeps new items out of the list
                    // already placed in the previous page's arguments.
                    pageData = new ArrayList<>();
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

    @Override
    public int getItemPosition(Object object) {
        // Reporting every fragment as gone makes the pager drop and recreate all pages on
        // notifyDataSetChanged, so the fragments rebuilt by setEntrances are shown.
        return POSITION_NONE; // 强制刷新
    }
}
