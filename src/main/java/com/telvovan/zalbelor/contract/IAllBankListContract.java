/*
 * A one-method presenter and a view whose only own member exposes its RecommendBankAdapter.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.RecommendBankAdapter;

public interface IAllBankListContract {

    interface IAllBankListPresenter{
        void getAllBankList();
    }

    interface IAllBankListView extends IBaseView{
        RecommendBankAdapter getAdapter();
    }
}
