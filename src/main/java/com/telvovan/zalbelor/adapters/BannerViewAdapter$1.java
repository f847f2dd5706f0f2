package com.telvovan.zalbelor.adapters;

import android.view.View;

import com.telvovan.zalbelor.ZalbeLor;
import com.telvovan.zalbelor.helper.CommonHelper;
import com.telvovan.zalbelor.models.AdUrlsBean;

/**
 * Click handler for one banner page that opens the ad's link and then records the click event.
 */
class BannerViewAdapter$1 implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    final AdUrlsBean.AdUrl url;

    BannerViewAdapter$1(BannerPagerAdapter adapter, AdUrlsBean.AdUrl url) {
        this.adapter = adapter;
        this.url = url;
    }

    /**
     * The link opens before the event is logged, so logging uses the same context and does not
     * hold up navigation.
     */
    public void onClick(View view) {
        CommonHelper.openLink(this.adapter.context, this.url.urlLink);
        ZalbeLor.onEvent(this.adapter.context, "10015");
    }
}
