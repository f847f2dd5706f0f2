/*
 * Declares empty presenter and view interfaces; the view has only the members it inherits from
 * IBaseView.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface INoPsdPayContract {

    interface INoPsdPayPresenter {
    }

    interface INoPsdPayView extends IBaseView {
    }
}
