/*
 * Pairs the password-change screen, which reports success, with a presenter that takes the old,
 * new and confirmation passwords.
 */
package com.telvovan.login.ui.modify;

import com.telvovan.base.architecture.base.WDIBaseView;

/**
 * 修改密码相关接口
 */
public interface IWDModifyPasswordContract {
    interface WDModifyPasswordView extends WDIBaseView {
        void modifySuccess();
    }

    interface WDModifyPasswordPresenter {
        void modifyPassword(String oldPwd, String newPwd, String confirmPwd);
    }
}
