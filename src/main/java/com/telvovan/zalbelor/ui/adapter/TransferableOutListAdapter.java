/*
 * Binds transferable-holding rows: principal and earnings formatted to two decimals, rate with a
 * percent sign, holding days, and a transfer button whose state comes from transferableFlag. Only
 * flag 1 enables the button. A tap on it either shows a notice dialog, when the holding used a
 * non-transferable voucher, or passes assetNo and bizOrderNo to OnTransferOutListener. The notice
 * dialog is built lazily, kept in a field, reused on later taps, and attached through the
 * FragmentManager given to the constructor.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.telvovan.androidlib.utils.CommonUtils;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.TransferableOutBean;
import com.telvovan.zalbelor.ui.dialog.CustomDialog;

public class TransferableOutListAdapter extends BaseListAdapter {

    private OnTransferOutListener transferListener;
    private FragmentManager fragmentManager;
    private CustomDialog transferDialog;

    public TransferableOutListAdapter(Context context, FragmentManager fragmentManager, OnTransferOutListener transferListener) {
        super(context, R.layout.item_transferable_out_list);
        mContext = context;
        this.fragmentManager = fragmentManager;
        this.transferListener = transferListener;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        // The base adapter is used without a type argument, so each item is cast here; an item of
        // any other type throws ClassCastException.
        bindItem(viewHolder, (TransferableOutBean) item);
    }

    protected void bindItem(ViewHolder holder, final TransferableOutBean bean) {
        holder.setText(R.id.tv_ItemName, bean.goodsName);
        holder.setText(R.id.tv_InvestAmount, CommonUtils.formatGroupedTwoDecimals(bean.principal));
        holder.setText(R.id.tv_RemainingEarn, CommonUtils.formatGroupedTwoDecimals(bean.newEarnings));
        holder.setText(R.id.tv_RemainingRate, bean.annualizedRate + "%");
        holder.setText(R.id.tv_DueTime, bean.dueTime);
        holder.setText(R.id.tv_NextRepayTime, bean.nextRepayDay);
        holder.setText(R.id.tv_CountOfHoldingDays, bean.holdingDays + "天");
        // Copied into final locals so the click listener below can capture them.
        final String assetNo = bean.assetNo;
        final String bizOrderNo = bean.bizOrderNo;
        TextView transferView = (TextView) holder.getView(R.id.tv_TransferOut);
        // Flags 0 and 2 disable the button without removing a listener left by a recycled row.
        // Android does not deliver clicks to a disabled view, so that listener does not fire. Flag
        // 2 shows transferableTime as the button text.
        switch (bean.transferableFlag) {
            case 0:
                transferView.setText("暂不可转让");
                transferView.setEnabled(false);
                break;
            case 1:
                transferView.setText("申请转让");
                transferView.setEnabled(true);
                transferView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (transferListener != null) {
                            //已使用过不可债转卡券则弹出不支持转让提示
                            if (bean.usedUntransferableRedpacket) {
                                showUntransferableDialog();

                            } else {
                                transferListener.onTransferOut(assetNo, bizOrderNo);
                            }
                        }
                    }
                });
                break;
            case 2:
                transferView.setText(bean.transferableTime);
                transferView.setEnabled(false);
                break;
        }
    }

    /**
     * 使用过不可债转卡券时弹出不支持转让提示
     */
    private void showUntransferableDialog() {
        // Built once and reused, so repeated taps do not create new dialog fragments.
        if (transferDialog == null) {
            transferDialog = new CustomDialog();
            transferDialog.setMessage("该标的使用过不可债转卡券,不支持转让。");
            transferDialog.setLeftButtonText("我知道了");
            transferDialog.setLeftButtonListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Dismissing with state loss allowed avoids an exception if the host state is
                    // already saved.
                    transferDialog.dismissAllowingStateLoss();
                }
            });
        }
        // Adds the dialog only when it is not already attached to the manager.
        // commitAllowingStateLoss avoids an exception after the state is saved, but the
        // transaction may then be lost if the screen is restored.
        if (!transferDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            VdsAgent.onFragmentTransactionAdd(transaction, transferDialog, "trans", transaction.add(transferDialog, "trans"));
            transaction.commitAllowingStateLoss();
        }
    }

    public interface OnTransferOutListener {
        void onTransferOut(String assetNo, String bizOrderNo);
    }
}
