/*
 * Pairs an empty view with a presenter whose only task is saving the gesture the user drew.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

/**
 * Setting a new gesture password needs no view callbacks beyond the base view.
 */
public interface IGesturePsdSetContract {

    interface IGesturePsdView extends IBaseView{
    }

    interface GesturePsdPresenter{
        void saveGesturePsd(String gesturePsd);
    }
}
