/*
 * Binds each recommended bank to a list row: its name, per-transaction and per-day limits, and an
 * icon loaded by a URL built from the bank code.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.RecommendBankBean;
import com.telvovan.zalbelor.ui.views.DoubleTextView;
import com.telvovan.zalbelor.utils.AgreementUrls;

public class RecommendBankAdapter extends BaseListAdapter<RecommendBankBean>{
    public RecommendBankAdapter(Context context) {
        super(context, R.layout.item_recommend_bank_list);
    }

    @Override
    protected void convert(ViewHolder holder, RecommendBankBean recommendBankBean) {
        // Limits of zero or below are shown as the no-limit text instead of a number, so a
        // perDayMaxAmt of 0 displays 无限额 while 5000 displays 5000; both values are left-aligned in
        // their DoubleTextView.
        holder.setText2(com.renrun.aphone.app.R.id.tv_bank_name,recommendBankBean.bankName);
        ((DoubleTextView)holder.getView(R.id.dtv_per_bill)).setRightText(recommendBankBean.perTxnMaxAmt>0 ?
                recommendBankBean.perTxnMaxAmt+"":"无限额");
        ((DoubleTextView)holder.getView(R.id.dtv_per_bill)).setRightTextGravity(Gravity.LEFT);
        ((DoubleTextView)holder.getView(R.id.dtv_per_day)).setRightText(recommendBankBean.perDayMaxAmt>0 ?
                recommendBankBean.perDayMaxAmt+"":"无限额");
        ((DoubleTextView)holder.getView(R.id.dtv_per_day)).setRightTextGravity(Gravity.LEFT);
        // The icon URL comes from AgreementUrls.getBankIcon for the bean's bankCode and is loaded
        // into the row's ImageView through GlideWrapper.
        GlideWrapper.loadImage(mContext, AgreementUrls.getBankIcon(mContext, recommendBankBean.bankCode),
                (ImageView) holder.getView(R.id.iv_bank_icon), 0);
    }
}
