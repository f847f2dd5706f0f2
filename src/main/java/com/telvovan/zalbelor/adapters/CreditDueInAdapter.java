package com.telvovan.zalbelor.adapters;

import android.app.Activity;

import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.fragments.CreditDueIn;
import com.telvovan.zalbelor.helper.MoneyFormat;

import java.util.List;

/**
 * One claim due in per row: bid name, amount, periods left and next repayment time; a row opens
 * its bid.
 */
public class CreditDueInAdapter extends BaseListAdapter<CreditDueIn.CreditDunInInfo.CreditDunInItem> {

    public CreditDueInAdapter(Activity context) {
        super(context, R.layout.old_item_row);
    }

    public void clear() {
        clearData();
    }

    @Override
    protected void convert(AdapterViewHolder holder, CreditDueIn.CreditDunInInfo.CreditDunInItem item) {
        holder.setText(R.id.tv_RowTitle, item.bidName)
                .setText(R.id.tv_RowValue, MoneyFormat.format(item.recoverAmonut) + "元")
                .setText(R.id.tv_RowTime, item.recoverTimeShow)
                .setText(R.id.tv_RowState, item.restPeriods + "期");
        holder.getView(R.id.ll_Row).setOnClickListener(new CreditDueInAdapter$1(this, item));
    }
}
