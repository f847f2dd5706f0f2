/*
 * Fills up to eight fixed entrance slots of a banner with activity entries passed in through the
 * arguments. Each bound slot is made visible and shows the entry's title and icon. Tapping the
 * icon opens the entry's link as a web page. If the entry requires login, the login confirmation
 * opens first when the user is logged out.
 */
package com.telvovan.zalbelor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.base.AppBaseFragment;
import com.telvovan.zalbelor.model.bean.FindEntranceBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.List;

public class FindActivityBannerFragment extends AppBaseFragment {

    /**
     * Read in onAttach from the "data" argument as a serialized list; null or empty leaves every
     * slot unbound.
     */
    private List<FindEntranceBean> bannerEntries;  //活动数据
    /**
     * Set in initViews; the icon click handlers read it through checkLoggedIn.
     */
    private AppPreferences userPreferences;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments is used without a null check, so the fragment must be created with
        // arguments.
        bannerEntries = (List<FindEntranceBean>) getArguments().getSerializable("data");
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_find_activity_banner;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        userPreferences = AppPreferences.getInstance(mContext);
        LinearLayout vsActivity1 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_1);
        LinearLayout vsActivity2 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_2);
        LinearLayout vsActivity3 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_3);
        LinearLayout vsActivity4 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_4);
        LinearLayout vsActivity5 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_5);
        LinearLayout vsActivity6 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_6);
        LinearLayout vsActivity7 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_7);
        LinearLayout vsActivity8 = (LinearLayout) findViewFromLayout(view, R.id.vs_activity_8);
        // Entry i goes to slot i + 1; the loop visits every entry, but indices 8 and above match
        // no slot, and slots without an entry are not touched here.
        if (bannerEntries != null && !bannerEntries.isEmpty()) {
            //活动超过8个只显示前8个
            for (int i = 0; i < bannerEntries.size(); i++) {
                if (i == 0) {
                    //活动-入口1
                    bindBannerItem(vsActivity1, bannerEntries.get(i));
                }
                if (i == 1) {
                    //活动-入口2
                    bindBannerItem(vsActivity2, bannerEntries.get(i));
                }
                if (i == 2) {
                    //活动-入口3
                    bindBannerItem(vsActivity3, bannerEntries.get(i));
                }
                if (i == 3) {
                    //活动-入口4
                    bindBannerItem(vsActivity4, bannerEntries.get(i));
                }
                if (i == 4) {
                    //活动-入口5
                    bindBannerItem(vsActivity5, bannerEntries.get(i));
                }
                if (i == 5) {
                    //活动-入口6
                    bindBannerItem(vsActivity6, bannerEntries.get(i));
                }
                if (i == 6) {
                    //活动-入口7
                    bindBannerItem(vsActivity7, bannerEntries.get(i));
                }
                if (i == 7) {
                    //活动-入口8
                    bindBannerItem(vsActivity8, bannerEntries.get(i));
                }
            }
        }


    }

    //banner切换item显示
    private void bindBannerItem(LinearLayout layout, final FindEntranceBean entrance) {
        // The visibility change is also reported to the instrumentation agent.
        layout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) layout, View.VISIBLE);
        ImageView activityIcon = (ImageView) findViewFromLayout(layout, R.id.iv_activity_icon);
        TextView activityName = (TextView) findViewFromLayout(layout, R.id.tv_activity_name);
        // The icon is loaded only when a URL is present, with the default entrance drawable as
        // placeholder and on error; otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(entrance.iconUrl)) {
            Glide.with(this).load(entrance.iconUrl).placeholder(R.drawable.icon_entrance_default)
                    .error(R.drawable.icon_entrance_default).into(activityIcon);
        }
        activityName.setText(entrance.title);
        //banner正常显示 设置点击事件
        activityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //点击事件处理
                if (!TextUtils.isEmpty(entrance.linkUrl)) {
                    // Only the icon is clickable, and a tap does nothing without a link; a
                    // needsLogin value of "1" requires a logged-in user, and any other value opens
                    // the page directly.
                    if ("1".equals(entrance.needsLogin)) {
                        if (checkLoggedIn()) {
                            ActivityNavigator.openWebPage(mContext, entrance.linkUrl);
                        }
                    } else {
                        ActivityNavigator.openWebPage(mContext, entrance.linkUrl);
                    }
                }
            }
        });
    }

    /**
     * Returns the stored login state; when the user is logged out it also opens the login
     * confirmation with argument 0, and the caller then skips the link.
     */
    private boolean checkLoggedIn() {
        boolean isLoggedIn = userPreferences.isLoggedIn();
        if (!isLoggedIn) {
            ActivityNavigator.openLoginConfirm(mContext, 0);
        }
        return isLoggedIn;
    }

}
