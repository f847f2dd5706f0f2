package com.telvovan.zalbelor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.activities.BaseFragment;
import com.telvovan.zalbelor.activities.MainFragments;
import com.telvovan.zalbelor.helper.CommonHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainFind extends BaseFragment {
    private ViewPager viewPager;
    private final int defaultTab = 1;

    public ImageView cursor;
    public int currentTab;
    private int selectedColor;
    private int unselectedColor;
    private TextView tab1;
    private RelativeLayout tab2Layout;
    private TextView tab2;
    private ImageView unreadDot;
    private FragmentPagerAdapter pagerAdapter;
    ArrayList<Fragment> fragments;
    private WeakReference<FindSystemMsg> msgRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.activity_fragments_find, container, false);
        initTitleBar(contentView);
        initViews(contentView);
        return contentView;
    }

    private void setUnreadDotVisible(boolean visible) {
        if (unreadDot != null)
            if (visible) {
                unreadDot.setVisibility(View.VISIBLE);
            } else {
                unreadDot.setVisibility(View.INVISIBLE);
            }
    }

    private void initTitleBar(View contentView) {
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        ImageView iv_title = (ImageView) contentView.findViewById(R.id.iv_title);
        ImageView ibtn_left = (ImageView) contentView.findViewById(R.id.ibtn_back);
        tv_title.setVisibility(View.GONE);
        iv_title.setVisibility(View.VISIBLE);
        ibtn_left.setVisibility(View.GONE);
        callbacks.setupImmersiveStatusBar(contentView);
    }

    private void initViews(View contentView) {
        FindSystemMsg fragmentSysMsg = new FindSystemMsg();
        cursor = (ImageView) contentView.findViewById(R.id.cursor);
        initCursor();
        viewPager = (ViewPager) contentView.findViewById(R.id.vp_finds);

        tab1 = (TextView) contentView.findViewById(R.id.tv_tab1);
        tab2Layout = (RelativeLayout) contentView.findViewById(R.id.rl_tab2);
        tab2 = (TextView) contentView.findViewById(R.id.tv_tab2);
        unreadDot = (ImageView) contentView.findViewById(R.id.iv_UnreadSysSmsFlagTopTab);
        tab1.setOnClickListener(new txListener(0));
        tab2Layout.setOnClickListener(new txListener(1));
        selectedColor = resources.getColor(R.color.light_blue);
        unselectedColor = resources.getColor(R.color.black);
        selectTab(0);

        fragments = new ArrayList<Fragment>();
        fragments.add(new FindDynamic());
        fragments.add(fragmentSysMsg);
        msgRef = new WeakReference<>(fragmentSysMsg);
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int one = CommonHelper.getScreenWidth(getActivity()) / 2;

            //三个参数顺序为：当前Item的位置，偏移百分比，偏移像素数
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //当前被选中的Item的位置
            @Override
            public void onPageSelected(int position) {
                Animation animation = new TranslateAnimation(one * currentTab, one * position, 0, 0);
                currentTab = position;
                animation.setFillAfter(true);
                animation.setDuration(200);
                cursor.startAnimation(animation);
                selectTab(position);
                if (1 == position) {
                    setUnreadDotVisible(false);
                    ((MainFragments) getActivity()).setUnreadFlagVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setUnreadDotVisible(getTelvovanApplication().hasUnreadMessage());
            if (1 == currentTab) {
                setUnreadDotVisible(false);
                ((MainFragments) getActivity()).setUnreadFlagVisible(false);
                FindSystemMsg msg = msgRef.get();
                if (msg != null) msg.refreshIfLoggedIn();
            }
        }
    }

    private void selectTab(int index) {
        switch (index) {
            case 0:
                tab1.setTextColor(selectedColor);
                tab2.setTextColor(unselectedColor);
                break;
            case 1:
                tab1.setTextColor(unselectedColor);
                tab2.setTextColor(selectedColor);
                break;
            default:
                break;
        }
    }

    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            selectTab(index);
            viewPager.setCurrentItem(index);
        }
    }

    private void initCursor() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonHelper.getScreenWidth(getActivity()) / 2, CommonHelper.dipToPx(getActivity(), 1.0F));
        params.gravity = Gravity.BOTTOM;
        cursor.setLayoutParams(params);
        cursor.setImageResource(R.color.light_blue);
    }


}
