/*
 * Pairs a paged continue-record list view, which exposes its adapter and load-more callbacks, with
 * a presenter that loads one page for a tender record id.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.XplanContinueRecordAdapter;

public interface IXplanContinueRecordContract {

    interface IXplanContinueRecordView extends IBaseView {

        XplanContinueRecordAdapter getAdapter();

        void onLoadMoreFailed();

        void loadMoewSuccess();

        void setupLoadMoreFinish(boolean flag, boolean emptyList);
    }

    interface IXplanContinueRecordPresenter {
        void getXplanContinueRecord(String tenderRecordId, int page);
    }
}
