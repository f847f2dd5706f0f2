/*
 * Pairs a view with no members of its own with a presenter offering one no-argument pay password
 * change.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

public interface IPasswordManagerContract {
    interface IPasswordManagerView extends IBaseView{
    }
    interface PasswordManagerPresenter {
        void modifyPayPassword();
    }
}
