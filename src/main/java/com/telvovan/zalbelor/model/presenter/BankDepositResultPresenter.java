/*
 * Fetches the banner picture for a channel and has the view show it. If the response lacks a link
 * URL or a picture URL, or the request fails, the view shows its default banner instead. The view
 * is attached in the constructor, and every banner update is routed through
 * getSafeView().safeExecute.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.base.ViewRunnable;
import com.telvovan.zalbelor.contract.ICommonBankDepositResultActContract;
import com.telvovan.zalbelor.model.bean.BootPictureBean;
import com.telvovan.zalbelor.preferences.AppPreferences;

public class BankDepositResultPresenter extends
        BasePresenter<ICommonBankDepositResultActContract.ICommonBankDepositResultActView>
        implements ICommonBankDepositResultActContract.ICommonBankDepositResultActPresenter{
    private AppPreferences preferences;

    public BankDepositResultPresenter(ICommonBankDepositResultActContract.ICommonBankDepositResultActView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
    }

    @Override
    public void getBannerInfo(String channelEn) {
        // The raw observer hands the response to onSuccess as an Object, which is cast to
        // BootPictureBean and passed to the helper below.
        mServerApi.getBootPicture(channelEn).subscribe(new BaseObjectObserver(getView()){

            @Override
            public void onSuccess(Object object) {
                handleBootPicture(((BootPictureBean)object));
            }

            public void handleBootPicture(final BootPictureBean bootPicture){
                // The overridden onSuccess never calls super itself, so the base observer's
                // success handling runs here, before the banner is chosen.
                super.onSuccess(bootPicture);
                // Without both a link and a picture the default banner is shown
                if(TextUtils.isEmpty(bootPicture.getLinkUrl()) || TextUtils.isEmpty(bootPicture.getPicUrl())) {
                    BankDepositResultPresenter.this.getSafeView().safeExecute(new ViewRunnable<ICommonBankDepositResultActContract.ICommonBankDepositResultActView>(){
                        @Override
                        public void run(ICommonBankDepositResultActContract.ICommonBankDepositResultActView view) {
                            BankDepositResultPresenter.this.getView().setupDefaultBanner();
                        }
                    });
                    // Returning here means only one of the two banner setups runs for a response.
                    return;
                }
                BankDepositResultPresenter.this.getSafeView().safeExecute(new ViewRunnable<ICommonBankDepositResultActContract.ICommonBankDepositResultActView>() {

                    @Override
                    public void run(ICommonBankDepositResultActContract.ICommonBankDepositResultActView iCommonBankDepositResultActView) {
                        // The bean is final, so the runnable can read both URLs whenever
                        // safeExecute runs it.
                        BankDepositResultPresenter.this.getView().setupBannerInfo(bootPicture.getPicUrl(), bootPicture.getLinkUrl());
                    }
                });
            }

            @Override
            public void onWrong(int e, String s) {
                // The base handler gets an empty string in place of the server's message; the code
                // passed in is kept.
                super.onWrong(e, "");
                BankDepositResultPresenter.this.getSafeView().safeExecute(new ViewRunnable<ICommonBankDepositResultActContract.ICommonBankDepositResultActView>(){
                    @Override
                    public void run(ICommonBankDepositResultActContract.ICommonBankDepositResultActView view) {
                        // A failed request ends in the same default banner as an incomplete
                        // response.
                        BankDepositResultPresenter.this.getView().setupDefaultBanner();
                    }
                });
            }
        });
    }
}
