/*
 * Feeds a switching view with platform trade entries: the view calls getCount and getItem to pick
 * an entry, makeView to inflate a row from item_real_time_trading, and bindView to put the
 * member-level icon and content text on it. All entries live in one list that addData replaces
 * wholesale, and nothing in this adapter tells the view that the data changed.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.PlatformRealTimeTradingBean;
import com.telvovan.zalbelor.ui.views.switchview.ISwitchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * des 平台实时成交的ui适配器
 */

public class RealTimeTradingAdapter implements ISwitchAdapter<PlatformRealTimeTradingBean> {


    private Context mContext;
    /**
     * Backing list; it is created empty in the constructor and only refilled through addData, so
     * it is never null.
     */
    private List<PlatformRealTimeTradingBean> mData;

    public RealTimeTradingAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public void addData(List<PlatformRealTimeTradingBean> data) {
        // Clearing first makes this a replace, not an append: passing three entries after five
        // leaves exactly three.
        mData.clear();
        mData.addAll(data);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public PlatformRealTimeTradingBean getItem(int position) {
        // Positions past the end fall back to the last entry; with three entries, position 5
        // returns index 2.
        return getCount() > position ? mData.get(position) : mData.get(getCount() - 1);
    }

    @Override
    public View makeView() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_real_time_trading, null);
    }

    @Override
    public void bindView(View item, PlatformRealTimeTradingBean data) {
        ImageView ivUserLevel = (ImageView) item.findViewById(R.id.iv_user_level);
        // Only levels 0 to 7 have icons; any other level leaves whatever image the view already
        // holds, yet the icon is still made visible below.
        switch (data.getMemberLevel()) {
            case 0:
                ivUserLevel.setImageResource(R.drawable.ic_level_0);
                break;
            case 1:
                ivUserLevel.setImageResource(R.drawable.ic_level_1);
                break;
            case 2:
                ivUserLevel.setImageResource(R.drawable.ic_level_2);
                break;
            case 3:
                ivUserLevel.setImageResource(R.drawable.ic_level_3);
                break;
            case 4:
                ivUserLevel.setImageResource(R.drawable.ic_level_4);
                break;
            case 5:
                ivUserLevel.setImageResource(R.drawable.ic_level_5);
                break;
            case 6:
                ivUserLevel.setImageResource(R.drawable.ic_level_6);
                break;
            case 7:
                ivUserLevel.setImageResource(R.drawable.ic_level_7);
                break;
            default:
                break;
        }
        ivUserLevel.setVisibility(View.VISIBLE);

        TextView tvRealTimeTrading = (TextView) item.findViewById(R.id.tv_real_time_trading);
        tvRealTimeTrading.setText(data.getContent());
    }
}
