/*
 * Renders task entries in a recycler list using the item_newer_task layout. Title and subtitle are
 * coloured from hex strings carried on each bean, and the logo image is loaded per row. The to-do
 * button opens web addresses in an in-app web page. It routes one specific app link to the project
 * page through UIRouter.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.NewerTaskBean;
import com.telvovan.zalbelor.ui.ActivityNavigator;

import java.util.List;

public class NewerTaskAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<NewerTaskBean.NoobTaskList> {

    public NewerTaskAdapter(Context context, List<NewerTaskBean.NoobTaskList> messageBeans) {
        super(context, R.layout.item_newer_task, messageBeans);
    }

    @Override
    protected void convert(final com.zhy.adapter.recyclerview.base.ViewHolder holder, final NewerTaskBean.NoobTaskList bean, int position) {
        // Colours arrive without the leading hash; for example, titleColor "FF6600" becomes
        // "#FF6600". Color.parseColor throws IllegalArgumentException on a malformed value, so one
        // bad colour makes the whole bind fail.
        holder.setText(com.renrun.aphone.app.R.id.tv_title, bean.title)
                .setTextColor(com.renrun.aphone.app.R.id.tv_title, Color.parseColor("#" + bean.titleColor))
                .setText(com.telvovan.login.R.id.tv_sub_title, bean.subTitle)
                .setTextColor(com.telvovan.login.R.id.tv_sub_title, Color.parseColor("#" + bean.subTitleColor))
                .setBackgroundColor(com.telvovan.login.R.id.tv_sub_title, Color.parseColor("#" + bean.subBackground));
        GlideWrapper.loadImage(mContext, bean.imageUrl, (ImageView) holder.getView(R.id.iv_task_logo), 0);
        holder.setOnClickListener(R.id.btn_to_do, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                // isNetworkUrl accepts http and https addresses, which open in the web page screen
                // and need mContext to be an Activity. Any other non-empty value is routed only
                // when it equals the one link compared below. Empty or unmatched values do
                // nothing.
                if (URLUtil.isNetworkUrl(bean.taskUrl)) {
                    ActivityNavigator.openWebPage((Activity) mContext, bean.taskUrl);
                } else if (!TextUtils.isEmpty(bean.taskUrl)) {
                    if (bean.taskUrl.equals("telvovan://main/project?position=1&type=new")) {
                        UIRouter.getInstance().openUri(mContext, "telvovan://app/main?page=project&position=0", null);
                    }
                }
            }
        });
    }

}
