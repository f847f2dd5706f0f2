package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

/**
 * Setting a new gesture password needs no view callbacks beyond the base view.
 */
public interface IIxlaZoSetContract {

    interface IIxlaZoView extends IBaseView{
    }

    interface IxlaZoPresenter{
        void saveIxlaZo(String ixlaZo);
    }
}
