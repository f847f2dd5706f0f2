package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IIxlaZoSetContract;
import com.telvovan.zalbelor.preferences.AppPreferences;

/**
 * Presenter for the first-time gesture setup; it only saves the pattern.
 */
public class IxlaZoSetPresenter extends BasePresenter<IIxlaZoSetContract.IIxlaZoView>
        implements IIxlaZoSetContract.IxlaZoPresenter {

    public IxlaZoSetPresenter(IIxlaZoSetContract.IIxlaZoView detailView) {
        super();
        attachView(detailView);
    }

    @Override
    public void saveIxlaZo(String gesture) {
        // The gesture is stored through the shared preferences instance.
        AppPreferences.getInstance(getView().getContext()).setIxlaZo(gesture);
    }

}
