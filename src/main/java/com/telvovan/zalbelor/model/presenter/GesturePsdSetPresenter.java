/*
 * Backs the first gesture setup screen: it attaches the view and writes the chosen pattern to
 * AppPreferences.
 */
package com.telvovan.zalbelor.model.presenter;

import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.IGesturePsdSetContract;
import com.telvovan.zalbelor.preferences.AppPreferences;

/**
 * Presenter for the first-time gesture setup; it only saves the pattern.
 */
public class GesturePsdSetPresenter extends BasePresenter<IGesturePsdSetContract.IGesturePsdView>
        implements IGesturePsdSetContract.GesturePsdPresenter {

    public GesturePsdSetPresenter(IGesturePsdSetContract.IGesturePsdView detailView) {
        super();
        // No preferences are cached here, so each save fetches them from the view's context and
        // needs the view attached.
        attachView(detailView);
    }

    @Override
    public void saveGesturePsd(String gesture) {
        // The gesture is stored through the shared preferences instance.
        AppPreferences.getInstance(getView().getContext()).setGesturePsd(gesture);
    }

}
