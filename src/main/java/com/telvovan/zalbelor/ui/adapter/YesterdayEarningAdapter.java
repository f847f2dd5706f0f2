/*
 * Binds expandable rows of daily earnings: each row shows a date, the day's total and a detail
 * section of per-category amounts. Tapping ll_data_detail opens or closes that section. The open
 * state lives on the bean itself as isShowData, so it survives row recycling. Each tap flips the
 * flag and rebinds the whole list.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.YesterdayEarningBean;

public class YesterdayEarningAdapter extends BaseListAdapter {

    public YesterdayEarningAdapter(Context context) {
        super(context, R.layout.item_yesterday_earning);
    }

    @Override
    protected void convert(ViewHolder helper, Object item) {
        bindEarning(helper, (YesterdayEarningBean.YesterdayEarningListBean) item);
    }

    protected void bindEarning(ViewHolder viewHolder, final YesterdayEarningBean.YesterdayEarningListBean bean) {
        viewHolder.setText2(com.renrun.aphone.app.R.id.tv_date, bean.getDate());
        // While the day is still being accounted, the placeholder "收益计算中" replaces the total.
        viewHolder.setText2(R.id.tv_day_amount, bean.isAccounting()
                ? "收益计算中"
                : CommonUtils.formatGroupedAmount(bean.getTotal()));

        // The arrow points up when the row is expanded and down when it is collapsed. The detail
        // section follows the same flag, with GONE freeing its space.
        viewHolder.setImageResource2(R.id.iv_ExtendFlag, bean.isShowData ?
                R.drawable.ic_common_up_arrow : R.drawable.ic_common_down_arrow);
        viewHolder.setVisibility(R.id.ll_detail, bean.isShowData ? View.VISIBLE : View.GONE);

        // Category amounts are written even while the section is collapsed, so the values are
        // already current when it opens.
        viewHolder.setText2(com.renrun.aphone.app.R.id.tv_asset, CommonUtils.formatGroupedAmount(bean.getAsset()));
        viewHolder.setText2(R.id.tv_xplan, CommonUtils.formatGroupedAmount(bean.getXplan()));
        viewHolder.setText2(R.id.tv_binding, CommonUtils.formatGroupedAmount(bean.getBidding()));
        viewHolder.setText2(com.renrun.aphone.app.R.id.tv_transfer, CommonUtils.formatGroupedAmount(bean.getTransfer()));

        LinearLayout llDateDetail = (LinearLayout) viewHolder.getView(R.id.ll_data_detail);
        llDateDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flipping the flag alone changes nothing on screen; notifyDataSetChanged makes
                // the list rebind so the arrow and detail section follow.
                bean.isShowData = !bean.isShowData;
                notifyDataSetChanged();
            }
        });
    }
}
