/*
 * Feeds an endlessly looping banner pager with one ImageView per message, each showing the
 * message's picture and keeping the message's detail URL as its tag. The base LoopPagerAdapter
 * asks for real pages through getRealCount and createRealItem, and each page index is wrapped onto
 * the message list with a modulo. A tap reads the tag back and opens that URL in a web page, first
 * checking login when the adapter was built with loginRequired. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged rebuilds every page.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.androidlib.views.AutoSwitchViewPager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.MessageDetailListBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends AutoSwitchViewPager.LoopPagerAdapter {

    private List<MessageDetailListBean> messages;
    /**
     * Set once in the constructor from the list size, so items later added to or removed from the
     * list returned by getMessages are not reflected here.
     */
    private int count = 0;
    private Activity activity;
    /**
     * When true, a tap opens the page only if the user is logged in, and it shows the login
     * confirmation otherwise.
     */
    private boolean loginRequired = false;

    public BannerPagerAdapter(Activity activity, List<MessageDetailListBean> messages,
                              boolean loginRequired) {
        // A null list becomes an empty list with count 0, so getMessages never returns null.
        if (null == messages) {
            this.messages = new ArrayList<>();
        } else {
            this.messages = messages;
            this.count = messages.size();
        }
        this.activity = activity;
        this.loginRequired = loginRequired;
    }

    public List<MessageDetailListBean> getMessages() {
        return messages;
    }

    @Override
    public int getRealCount() {
        return count;
    }

    @Override
    public View createRealItem(ViewGroup container, int position) {

        View item = null;

        // With no pages, no view is added and null is returned.
        if (0 != getCount()) {
            // Maps the looping pager position onto a real message, e.g. with 3 messages position 5
            // gives index 2.
            MessageDetailListBean message = messages.get(position % count);
            item = createBannerView(message);
            container.addView(item);
        }

        return item;
    }

    @Override
    public void destroyRealItem(ViewGroup container, int position, Object object) {
        // The object passed in is the ImageView that createRealItem returned, which is why it can
        // be cast to View and why isViewFromObject compares by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Builds a full-bleed, center-cropped image that shows the default banner drawable while the
     * picture loads.
     */
    private View createBannerView(MessageDetailListBean detail) {

        ImageView imageView = new ImageView(activity);
        String url = detail.pictureUrl;
        GlideWrapper.loadImage(activity, url, imageView, R.drawable.img_load_default_home_banner);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The click listener has no message reference of its own, so the detail URL travels on the
        // view's tag.
        imageView.setTag(detail.detailUrl);
        imageView.setOnClickListener(createClickListener());

        return imageView;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // A banner with an empty or null detail URL does nothing on tap.
                String url = (String) v.getTag();
                if (!TextUtils.isEmpty(url)) {

                    if (loginRequired) {
                        //需要登录
                        if (isLoggedIn()) {
                            //已登录
                            ActivityNavigator.openWebPage(activity, url);
                        }
                    } else {
                        //不需要登录
                        ActivityNavigator.openWebPage(activity, url);
                    }
                }
            }
        };
    }

    /**
     * Also sends the user to the login confirmation when not logged in, so a false return already
     * has a visible effect.
     */
    private boolean isLoggedIn() {
        boolean isOk = AppPreferences.getInstance(activity).isLoggedIn();
        if (!isOk) {
            ActivityNavigator.openLoginConfirm(activity, 0);
        }
        return isOk;
    }

    @Override
    public int getItemPosition(Object object) {
        //返回 POSITION_NONE，使 notifyDataSetChanged 后所有页面重新创建
        return POSITION_NONE;
    }
}
