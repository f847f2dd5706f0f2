/*
 * A view exposing only its BankListAdapter, and a presenter whose one fetch returns an rx
 * Subscription.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.adapter.BankListAdapter;

import rx.Subscription;

public interface IBankListContract {

    interface IBankListView extends IBaseView{
        BankListAdapter getBankListAdapter();
    }

    interface BankListPresenter{
        Subscription getBankList();
    }
}
