/*
 * Pairs a view that receives raw captcha image bytes with a presenter that requests an image for a
 * given identifier.
 */
package com.telvovan.login.ui.verify;

import com.telvovan.base.architecture.base.WDIBaseView;

public interface IWDImageCodeVerifyContract {
    interface WDImageCodeVerifyView extends WDIBaseView {
        void onReceiveImageCode(byte[] bytes);
    }

    interface WDImageCodeVerifyPresenter {
        void getImageCode(String imgCodeUUID);
    }
}
