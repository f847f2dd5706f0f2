/*
 * Shows three web pages for one goods number in a ViewPager with matching tabs, taking the goods
 * number from the fragment arguments in initVariables and placing it in each page URL; no
 * presenter is created.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.ui.adapter.WebPagerAdapter;

import java.util.ArrayList;

public class XplanProjectDetailSecondFragment extends AppBaseFragment {
    private ViewPager viewPager;
    private String goodsNo;

    @Override
    protected Object createPresenter() {
        // createDetailPresenter returns null here, so the fragment runs without a presenter unless
        // a subclass overrides it.
        return createDetailPresenter();
    }

    protected BasePresenter createDetailPresenter() {
        return null;
    }

    @Override
    protected void initVariables() {
        // Requires an arguments Bundle holding the goods number under "input_goods_no"; initViews
        // uses it to build the URLs.
        goodsNo = getArguments().getString("input_goods_no");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_detail_second;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        viewPager = findViewFromLayout(view, R.id.vp_DetailDesc);
        XTabLayout tabLayout = findViewFromLayout(view, R.id.tl_FragmentsGuide);
        // URL order must match the title order, because page i is shown under title i.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add("https://mobile.example/api/v2/h5/biddings/" + goodsNo + "/details");
        urlList.add("https://mobile.example/api/v2/h5/biddings/" + goodsNo + "/safe");
        urlList.add("https://mobile.example/api/v2/h5/goods/purchased/" + goodsNo + "/XPLAN");
        WebPagerAdapter adapter = new WebPagerAdapter(getActivity(), urlList);
        adapter.setTitles(new String[]{"服务信息", "安全保障", "已购记录"});
        viewPager.setAdapter(adapter);
        // Called after setAdapter, so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
