/*
 * Pairs a view that hands out its transfer-record list adapter with a presenter that loads records
 * for a type, a query date and a token.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.TransferRecordAdapter;

public interface ITransferRecordContract {

    interface ITransferRecordView extends IBaseView {

        TransferRecordAdapter getTransferRecordAdapter();
    }

    interface ITransferRecordPresenter {

        void getTransferRecordList(final String type, String query_date, final String token);

    }
}
