/*
 * Binds TransferRecordBean rows into a caller-supplied layout holding a title, a status label and
 * six DoubleTextView rows. The transfer status decides the rest. "1" shows 转让中 in the blue colour
 * and fills the rows with goods share, sold share, residual share, goods price, original rate and
 * service fee. Any other value, including null, shows 已转让 in color_undertake and fills them with
 * goods share, sold share, sold price, service fee, received price and finish time.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TransferRecordBean;
import com.telvovan.zalbelor.ui.views.DoubleTextView;

public class TransferRecordAdapter extends BaseListAdapter {

    public TransferRecordAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(ViewHolder holder, Object model) {
        bindItem(holder, (TransferRecordBean) model);
    }

    protected void bindItem(ViewHolder holder, TransferRecordBean bean) {
        holder.setText2(R.id.tv_transfer_goods_name, bean.getTitle());
        // The six rows are looked up on every bind because their labels, not just their values,
        // change with the status.
        DoubleTextView firstItem = (DoubleTextView) holder.getView(R.id.dtv_transfer_info_first_item);
        DoubleTextView secondItem = (DoubleTextView) holder.getView(R.id.dtv_transfer_info_second_item);
        DoubleTextView thirdItem = (DoubleTextView) holder.getView(R.id.dtv_transfer_info_third_item);
        DoubleTextView fourthItem = (DoubleTextView) holder.getView(R.id.dtv_transfer_info_fourth_item);
        DoubleTextView fifthItem = (DoubleTextView) holder.getView(R.id.dtv_transfer_info_fifth_item);
        DoubleTextView sixthItem = (DoubleTextView) holder.getView(R.id.dtv_transfer_info_sixth_item);

        // The constant comes first in equals, so a null status falls to the else branch instead of
        // throwing.
        if (("1").equals(bean.getTransferStatus())) {
            holder.setText2(R.id.tv_transfer_status, "转让中");
            holder.setTextColor2(R.id.tv_transfer_status, mContext.getResources().getColor(R.color.textDefaultBlueColor));
            firstItem.setLeftText("转让本金");
            firstItem.setRightText(bean.getGoodsShare());
            secondItem.setLeftText("已成交本金");
            secondItem.setRightText(bean.getSoldShare());
            thirdItem.setLeftText("待成交本金");
            thirdItem.setRightText(bean.getResidualShare());
            fourthItem.setLeftText("转让总价格");
            fourthItem.setRightText(bean.getGoodsPrice());
            fifthItem.setLeftText("原标利率");
            // Only the original rate gets a percent sign appended; the other values are shown as
            // the bean returns them.
            fifthItem.setRightText(bean.getOriAnnualizedRate() + "%");
            sixthItem.setLeftText("当前手续费");
            sixthItem.setRightText(bean.getServiceFee());

        } else {
            // Like the branch above, this sets both the left and right text of all six rows, so a
            // recycled view never keeps labels from the other status.
            holder.setText2(R.id.tv_transfer_status, "已转让");
            holder.setTextColor2(R.id.tv_transfer_status, mContext.getResources().getColor(R.color.color_undertake));
            firstItem.setLeftText("转让本金");
            firstItem.setRightText(bean.getGoodsShare());
            secondItem.setLeftText("成交本金");
            secondItem.setRightText(bean.getSoldShare());
            thirdItem.setLeftText("成交价格");
            thirdItem.setRightText(bean.getSoldPrice());
            fourthItem.setLeftText("手续费");
            fourthItem.setRightText(bean.getServiceFee());
            fifthItem.setLeftText("实收金额");
            fifthItem.setRightText(bean.getReceivedPrice());
            sixthItem.setLeftText("转让时间");
            sixthItem.setRightText(bean.getFinishTime());
        }
    }
}
