/*
 * Shows the hot-sale mall list in a RecyclerView. setItems swaps in a new list and redraws every
 * row, and onBindViewHolder fills the title, description and picture from the item at that
 * position. Tapping a row requires login: a logged-out tap opens the login prompt, and a logged-in
 * tap opens the item's URL as a web page. MallViewHolder looks up its views once, when the row is
 * created.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.FindConsultBean;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.CSSTextView;

import java.util.ArrayList;
import java.util.List;

public class FindMallAdapter extends RecyclerView.Adapter<FindMallAdapter.MallViewHolder> {
    private Activity activity;
    private List<FindConsultBean.HotsalListBean> items = new ArrayList<>();
    private LayoutInflater inflater;

    public FindMallAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * The list is kept as given, not copied. It must not be null, because getItemCount calls size
     * on it.
     */
    public void setItems(List<FindConsultBean.HotsalListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public MallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_find_mall, parent, false);
        return new MallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MallViewHolder holder, int position) {
        final FindConsultBean.HotsalListBean item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.descView.setText(item.getDesc());
        // Each of the three keywords is passed to the CSSTextView with the same grey colour,
        // textDefaultGrayColor3.
        holder.descView.setKeywordColor("加入", activity.getResources().getColor(R.color.textDefaultGrayColor3));
        holder.descView.setKeywordColor("投资", activity.getResources().getColor(R.color.textDefaultGrayColor3));
        holder.descView.setKeywordColor("出借", activity.getResources().getColor(R.color.textDefaultGrayColor3));

        // An empty picture URL skips loading. Otherwise the default goods icon shows while loading
        // and also if loading fails.
        if (!TextUtils.isEmpty(item.getPic())) {
            Glide.with(activity).load(item.getPic()).placeholder(R.drawable.icon_goods_default).error(R.drawable.icon_goods_default).into(holder.imageView);
        }

        // A new listener is set on each bind and captures that bind's item, so a reused row opens
        // the URL of the item it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The login check runs first, so a logged-out tap brings up the login prompt even
                // when the item has no URL.
                if (!isLoggedIn()) return;

                if (!TextUtils.isEmpty(item.getUrl())) {
                    ActivityNavigator.openWebPage(activity, item.getUrl());
                }
            }
        });
    }

    private boolean isLoggedIn() {
        boolean isLoggedIn = AppPreferences.getInstance(activity).isLoggedIn();
        if (!isLoggedIn) {
            ActivityNavigator.openLoginConfirm(activity, 0);
        }
        return isLoggedIn;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MallViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView titleView;
        private ImageView imageView;
        private CSSTextView descView;

        public MallViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
            titleView = (TextView) itemView.findViewById(com.renrun.aphone.app.R.id.tv_goods_name);
            imageView = (ImageView) itemView.findViewById(R.id.iv_goods_pic);
            descView = (CSSTextView) itemView.findViewById(R.id.tv_goods_desc);
        }
    }
}
