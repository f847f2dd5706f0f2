/*
 * Drives a looping auto-switch pager with two cards: cumulative earnings at real position 0 and
 * total assets at position 1. Each card is inflated fresh from the same layout. A card shows its
 * amount with two grouped decimals, or hiddenAmountText when the hide-asset preference is on.
 * Tapping a card opens the all-assets screen at the matching tab. getItemPosition returns
 * POSITION_NONE, so after notifyDataSetChanged both cards are rebuilt and read the amounts and the
 * hide setting again.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.androidlib.views.AutoSwitchViewPager;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;

@Deprecated
public class UserAssetAdapter extends AutoSwitchViewPager.LoopPagerAdapter {
    /**
     * 资产总额
     */
    private double assetAmount;
    /**
     * 累计收益
     */
    private double earningsAmount;
    /**
     * 隐藏收益时显示的文字
     */
    private String hiddenAmountText;
    /**
     * 数字字体
     */
    private Typeface amountTypeface;

    private Context context;
    private LayoutInflater inflater;

    public UserAssetAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getRealCount() {
        // The real page count is fixed at two, which matches the two cases handled in
        // createRealItem.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View createRealItem(ViewGroup container, int position) {
        View childView = null;
        // Only positions 0 and 1 produce a view. Any other position would leave childView null
        // when it reaches addView.
        switch (position) {
            case 0:
                childView = createEarningsView();
                break;
            case 1:
                childView = createAssetView();
                break;
        }
        container.addView(childView);
        return childView;
    }

    @Override
    public void destroyRealItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed. notifyDataSetChanged then destroys and
        // recreates the pages instead of keeping views that show old amounts.
        return POSITION_NONE;
    }

    public interface OnHiddenListener {
        /**
         * 金额隐藏时的响应事件
         */
        void onHidden();
    }

    /**
     * 创建我的资产VIEW
     */
    private View createAssetView() {
        // The hide setting is read only when the card is built. A change shows only after the card
        // is recreated.
        boolean isHide = AppPreferences.getInstance(context).isHideAsset();
        View view = inflater.inflate(R.layout.component_user_assets_info, null);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_MoneyContent);
        tvAmount.setTypeface(amountTypeface);
        tvAmount.setText(isHide ? hiddenAmountText : CommonUtils.formatGroupedTwoDecimals(assetAmount));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tab 1 here and tab 0 in the earnings card match this card's pager position. The
                // context must be an Activity, or this cast throws ClassCastException.
                ActivityNavigator.openAllAssetNew((Activity) context, 1);
            }
        });
        return view;
    }

    /**
     * 创建累计收益VIEW
     */
    private View createEarningsView() {
        // Builds the card the same way as createAssetView, but fills it from earningsAmount and
        // opens tab 0 when tapped.
        boolean isHide = AppPreferences.getInstance(context).isHideAsset();
        View view = inflater.inflate(R.layout.component_user_assets_info, null);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_MoneyContent);
        tvAmount.setTypeface(amountTypeface);
        tvAmount.setText(isHide ? hiddenAmountText : CommonUtils.formatGroupedTwoDecimals(earningsAmount));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ActivityNavigator.openAllAssetNew((Activity) context, 0);
            }
        });

        return view;
    }

}
