/*
 * Builds a three-tab pager of web pages for one product: project information, safety measures and
 * purchase records. The first two addresses are built from the goodsNo argument, and the third
 * comes from AgreementUrls. WebPagerAdapter receives them in that order, matching the three
 * titles, and the tab layout is then bound to the pager so tabs follow pages.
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
import com.telvovan.zalbelor.utils.AgreementUrls;

import java.util.ArrayList;

/**
 * DESCRIPTION:描述信息、保障措施
 */

public class ProjectDetailSecondFragment extends AppBaseFragment {

    private ViewPager viewPager;
    private String goodsNo;
    private String projectName;

    /**
     * There is no presenter: createPresenter returns null, and all content comes from the fragment
     * arguments.
     */
    protected BasePresenter newPresenter() {
        return null;
    }

    @Override
    protected Object createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initVariables() {
        goodsNo = getArguments().getString("input_goods_no");
        // projectName may be absent; the first tab then falls back to the fixed "项目信息" title.
        projectName = getArguments().getString("input_project_name");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_project_detail_second;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        viewPager = findViewFromLayout(rootView, R.id.vp_DetailDesc);
        XTabLayout tabLayout = findViewFromLayout(rootView, com.renrun.aphone.app.R.id.tl_FragmentsGuide);
        String urlProjectInfo = "https://mobile.lending.example/api/v2/h5/biddings/" + goodsNo + "/details";
        String urlSafetyInfo = "https://mobile.lending.example/api/v2/h5/biddings/" + goodsNo + "/safe";
        String urlPurchased = AgreementUrls.getPurchaseRecordUrl(mContext, goodsNo);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(urlProjectInfo);
        urls.add(urlSafetyInfo);
        urls.add(urlPurchased);
        WebPagerAdapter adapter = new WebPagerAdapter(getActivity(), urls);
        adapter.setTitles(new String[]{projectName == null ? "项目信息" : projectName, "保障措施", "已购记录"});
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
