/*
 * Shows one bank per row: the bank name, a per-transaction and per-day limit line built by
 * AgreementUrls.formatBankLimit, and a logo loaded through GlideWrapper from a URL that
 * AgreementUrls builds from the bank code.
 */
package com.telvovan.zalbelor.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.telvovan.androidlib.utils.GlideWrapper;
import com.telvovan.zalbelor.R;
import com.telvovan.zalbelor.model.bean.BankBinBean;
import com.telvovan.zalbelor.utils.AgreementUrls;

public class BankListAdapter extends BaseListAdapter {
    private Context context;

    public BankListAdapter(Context context, int mode) {
        super(context, R.layout.item_bank_list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, Object item) {
        BankBinBean bankBinBean = (BankBinBean) item;
        bindBankItem(holder, bankBinBean);
    }

    /**
     * Items must be BankBinBean instances, because convert casts each one before it gets here; the
     * logo is loaded with 0 as its last argument, unlike the banner, which passes a default
     * drawable.
     */
    protected void bindBankItem(ViewHolder holder, BankBinBean bean) {
        holder.setText2(com.renrun.aphone.app.R.id.tv_BankName, bean.bankName)
                .setText2(R.id.tv_BankLimit, AgreementUrls.formatBankLimit(bean.perTxnMaxAmt, bean.perDayMaxAmt));

        GlideWrapper.loadImage(context,AgreementUrls.getBankLogoUrl(context,bean.bankCode),
                (ImageView) holder.getView(com.renrun.aphone.app.R.id.iv_BankLogo), 0);
    }
}
