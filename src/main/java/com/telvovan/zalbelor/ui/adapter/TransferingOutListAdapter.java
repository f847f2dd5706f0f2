/*
 * Binds transfer-in-progress rows: amounts formatted to two decimals, the rate string as given,
 * and a cancel control whose state comes from cancelFlag. The cancel label's original color and
 * text are captured from the first row bound and reused to restore rows recycled from the disabled
 * state. Enabled rows pass goodsId and assetId to OnCannelTransferListener. Disabled rows gray the
 * label and show cancelTimeDesc in it, hiding the separate close-time view.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TransferingOutBean;

public class TransferingOutListAdapter extends BaseListAdapter {

    private OnCannelTransferListener cancelListener;
    private int grayColor;
    private ColorStateList defaultCancelColor;
    private CharSequence defaultCancelText;

    public TransferingOutListAdapter(Context context, OnCannelTransferListener cancelListener) {
        super(context, R.layout.item_transfering_out_list);
        this.cancelListener = cancelListener;
        // Resolved once; used as the cancel label color for rows that cannot be cancelled.
        grayColor = context.getResources().getColor(R.color.textDefaultGrayColor1);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        // The base adapter is untyped, so any item that is not a TransferingOutBean throws
        // ClassCastException here.
        bindItem(viewHolder, (TransferingOutBean) item);
    }

    protected void bindItem(ViewHolder holder, final TransferingOutBean bean) {
        holder.setText(R.id.tv_ItemName, bean.goodsName);
        holder.setText(R.id.tv_TransferTotalAmount, CommonUtils.formatGroupedTwoDecimals(bean.principal));
        holder.setText(R.id.tv_TransferPrice, CommonUtils.formatGroupedTwoDecimals(bean.transferingPrincipal));
        holder.setText(R.id.tv_RemainingRate, bean.oriAnnualizedRateStr);
        holder.setText(R.id.tv_TransferedPrice, CommonUtils.formatGroupedTwoDecimals(bean.transferedPrincipal));
        holder.setText(R.id.tv_ToBeTransfered, CommonUtils.formatGroupedTwoDecimals(bean.transferAmount));
        holder.setText(R.id.tv_fee, CommonUtils.formatGroupedTwoDecimals(bean.transferedFee));
        final String goodsId = bean.goodsId;
        final String assetId = bean.assetId;
        LinearLayout transferLayout = (LinearLayout) holder.getView(R.id.ll_CannelTransfer);
        TextView cancelText = (TextView) holder.getView(R.id.tv_CannelTransfer);
        TextView autoCloseTimeText = (TextView) holder.getView(R.id.tv_AutoCloseTime);
        // Captured only once, from the first bound row and before any disabling branch changes it.
        // Every row inflates the same layout, so these defaults hold for all rows.
        if (defaultCancelColor == null) {
            defaultCancelColor = cancelText.getTextColors();
            defaultCancelText = cancelText.getText();
        }
        // The enabled branch restores the label color, label text and the close-time view, so a
        // recycled row that was disabled before does not keep them.
        if (bean.cancelFlag) {
            transferLayout.setEnabled(true);
            cancelText.setTextColor(defaultCancelColor);
            cancelText.setText(defaultCancelText);
            autoCloseTimeText.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(autoCloseTimeText, View.VISIBLE);
            autoCloseTimeText.setText(bean.cancelTimeDesc);
            // Replaced on every enabled bind. A disabled row keeps whatever listener it had, but
            // its layout is disabled, so Android does not deliver the click.
            transferLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (cancelListener != null) {
                        cancelListener.onCannelTransfer(goodsId,assetId);
                    }
                }
            });
        } else {
            transferLayout.setEnabled(false);
            cancelText.setTextColor(grayColor);
            autoCloseTimeText.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(autoCloseTimeText, View.GONE);
            // For disabled rows, cancelTimeDesc replaces the cancel label itself rather than
            // appearing in the hidden close-time view.
            cancelText.setText(bean.cancelTimeDesc);
        }
    }

    public interface OnCannelTransferListener {
        /**
         * The ids come from the bound bean, captured when the row was last bound as enabled.
         */
        void onCannelTransfer(String goodsId, String assetId);
    }
}
