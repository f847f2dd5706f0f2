/*
 * Shows the claims one X-plan holding has invested in as three swipeable tabs. initViews reads
 * goodsId, so it relies on initVariables having run first, because every page's arguments carry
 * that id along with the page's list type. The three fragments go into a FragmentListPagerAdapter
 * with one title each, and the adapter goes onto the ViewPager. The XTabLayout is tied to the
 * pager last, so its tabs come from the adapter's page titles. The title bar's left arrow finishes
 * the activity.
 */
package com.telvovan.zalbelor.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseActivity;
import com.telvovan.zalbelor.ui.adapter.FragmentListPagerAdapter;
import com.telvovan.zalbelor.ui.fragment.XplanInvestedListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The claims one X-plan holding has invested in, opened with the goods id (goodsIdExtra). Three
 * tabs of XplanInvestedListFragment, one per list type it knows: 1 held, 2 transferred, 3 overdue.
 */
public class XplanInvestedListActivity extends AppBaseActivity<Object> {

    /** Intent extra with the goods id of the holding. */
    public static final String goodsIdExtra = "input_goods_id";

    /**
     * Null when the intent has no goods id; in that case every page gets null under its goods id
     * key.
     */
    private String goodsId;

    @Override
    protected Object createPresenter() {
        // No presenter; all of this screen's work happens in initViews.
        return null;
    }

    @Override
    protected void initVariables() {
        goodsId = getIntent().getStringExtra(goodsIdExtra);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xplan_invested_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewFromLayout(R.id.tv_TitleName)).setText("已纳入债权");
        ((ImageView) findViewFromLayout(R.id.iv_Left)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        // Types run 1 to 3 in order, so page i (counting from 0) shows type i + 1 and lines up
        // with the title at the same index in setTitles.
        for (int type = 1; type <= 3; type++) {
            Fragment fragment = new XplanInvestedListFragment();
            Bundle args = new Bundle();
            args.putInt("input_fragment_type", type);
            // This key is the same string as goodsIdExtra, so the id passes under the name the
            // activity received it by.
            args.putString("input_goods_id", goodsId);
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitles(new String[]{"持有中", "已转让", "已逾期"});
        ViewPager viewPager = (ViewPager) findViewFromLayout(R.id.vp_FragmentContainer);
        // A limit of 3 with three pages keeps every page alive, so moving between tabs does not
        // rebuild their fragments' views.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        ((XTabLayout) findViewFromLayout(R.id.tl_FragmentsGuide)).setupWithViewPager(viewPager);
    }
}
