/*
 * Fills up to four activity slots from a banner list passed in the arguments. onAttach reads the
 * list, which runs before initViews binds it. initViews gives banner i to slot i+1. bindBannerItem
 * makes a slot visible, loads its icon and title, and makes the icon open the banner's link. Links
 * marked as needing login open only for a logged-in user; otherwise the login confirm page opens
 * instead.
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
import com.telvovan.zalbelor.model.bean.UserActivityBannerBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.List;

/**
 * 活动四个按钮的banner
 */

public class UserActivityBannerFragment extends AppBaseFragment {

    /**
     * Set in initViews, before any icon can be tapped.
     */
    private AppPreferences userPrefs;
    private List<UserActivityBannerBean> banners;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires arguments holding a serializable list under the key data. A null list leaves
        // every slot unbound.
        banners= (List<UserActivityBannerBean>) getArguments().getSerializable("data");
    }

    @Override
    protected Object createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_user_activity_banner;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        userPrefs = AppPreferences.getInstance(mContext);
        LinearLayout vs_activity_1 = (LinearLayout) findViewFromLayout(rootView, R.id.vs_activity_1);
        LinearLayout vs_activity_2 = (LinearLayout) findViewFromLayout(rootView, R.id.vs_activity_2);
        LinearLayout vs_activity_3 = (LinearLayout) findViewFromLayout(rootView, R.id.vs_activity_3);
        LinearLayout vs_activity_4 = (LinearLayout) findViewFromLayout(rootView, R.id.vs_activity_4);
        // Example: with three banners, slots 1 to 3 are bound and slot 4 is left as the layout
        // defines it. Banners past the fourth are ignored.
        if(banners!=null&&!banners.isEmpty()){
            for(int i=0;i<banners.size();i++){
                if(i==0){
                    UserActivityBannerBean banner=banners.get(i);
                    bindBannerItem(vs_activity_1, banner);
                }
                if(i==1){
                    UserActivityBannerBean banner=banners.get(i);
                    bindBannerItem(vs_activity_2, banner);
                }
                if(i==2){
                    UserActivityBannerBean banner=banners.get(i);
                    bindBannerItem(vs_activity_3, banner);
                }
                if(i==3){
                    UserActivityBannerBean banner=banners.get(i);
                    bindBannerItem(vs_activity_4, banner);
                }
            }
        }
    }

    private void bindBannerItem(LinearLayout item,final UserActivityBannerBean bean){
        item.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility((View) item, View.VISIBLE);
        ImageView iv_activity_icon = (ImageView) findViewFromLayout(item, R.id.iv_activity_icon);
        TextView tv_activity_name = (TextView) findViewFromLayout(item, R.id.tv_activity_name);
        // An empty icon URL skips loading but still binds the title and click handler.
        if(!TextUtils.isEmpty(bean.iconUrl)){
            Glide.with(this).load(bean.iconUrl).into(iv_activity_icon);
        }
        tv_activity_name.setText(bean.title);
        // Only the icon is clickable; the title has no listener.
        iv_activity_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty link makes the tap do nothing.
                if(!TextUtils.isEmpty(bean.linkUrl)){
                    if("1".equals(bean.needsLogin)){
                        // If the user is not logged in, isLoggedIn opens the login confirm page
                        // and returns false. The link does not open, so the user must tap again
                        // after logging in.
                        if(isLoggedIn()){
                            ActivityNavigator.openWebPage(mContext, bean.linkUrl);
                        }
                    }else{
                        ActivityNavigator.openWebPage(mContext, bean.linkUrl);
                    }
                }
            }
        });
    }
    /**
     * 是否登录检查
     * @return true 已登录  false 表示未登录
     */
    private boolean isLoggedIn(){
        // A false result also triggers navigation to the login confirm page with argument 0, so
        // callers must not open the login page themselves.
        boolean checked = userPrefs.isLoggedIn();
        if (!checked){
            ActivityNavigator.openLoginConfirm(mContext,0);
        }
        return checked;
    }

}
