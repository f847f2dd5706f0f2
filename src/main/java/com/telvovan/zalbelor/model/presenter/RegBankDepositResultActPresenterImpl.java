/*
 * Fetches two optional pieces of content for the bank-deposit result screen: a dialog image with
 * its redirect target, and a banner picture with its link for a given location. Each view update
 * runs through getSafeView().safeExecute with a ViewRunnable that wraps the call. The dialog
 * appears only when an image is present. The banner falls back to the default banner both when
 * either URL is empty and when the request reports an error.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.base.ViewRunnable;
import com.telvovan.zalbelor.contract.IRegBankDepositResultActContract;
import com.telvovan.zalbelor.model.bean.BootPictureBean;
import com.telvovan.zalbelor.model.bean.NoobDialogBean;

public class RegBankDepositResultActPresenterImpl
        extends BasePresenter<IRegBankDepositResultActContract.IRegBankDepositResultActView>
        implements IRegBankDepositResultActContract.IRegBankDepositResultActPresenter {

    public RegBankDepositResultActPresenterImpl(IRegBankDepositResultActContract.IRegBankDepositResultActView view) {
        attachView(view);
    }

    @Override
    public void getNoobDialog() {
        // A failed request gets no view callback beyond the base handling, so the screen simply
        // shows no dialog.
        mServerApi.getNoobDialog()
                .subscribe(new BaseObjectObserver<NoobDialogBean>(getView()) {
                    @Override
                    public void onSuccess(final NoobDialogBean result) {
                        super.onSuccess(result);
                        // A null result or an empty image string skips the dialog entirely, and no
                        // callback reaches the view.
                        if (result != null && !TextUtils.isEmpty(result.getImg())) {
                            getSafeView().safeExecute(new ViewRunnable<IRegBankDepositResultActContract.IRegBankDepositResultActView>() {
                                @Override
                                public void run(IRegBankDepositResultActContract.IRegBankDepositResultActView view) {
                                    getView().showNoobDialog(result.getImg(), result.getRedirect());
                                }
                            });
                        }
                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                    }
                });
    }

    @Override
    public void getBannerInfo(String location) {
        mServerApi.getBootPicture(location)
                .subscribe(new BaseObjectObserver<BootPictureBean>(getView()) {

                    @Override
                    public void onSuccess(final BootPictureBean result) {
                        super.onSuccess(result);
                        // Both URLs must be non-empty. For example, a picture URL with an empty
                        // link URL still leads to the default banner.
                        if (!TextUtils.isEmpty(result.getLinkUrl()) &&
                                !TextUtils.isEmpty(result.getPicUrl())) {
                            getSafeView().safeExecute(new ViewRunnable<IRegBankDepositResultActContract.IRegBankDepositResultActView>() {
                                @Override
                                public void run(IRegBankDepositResultActContract.IRegBankDepositResultActView view) {
                                    getView().setupBannerInfo(result.getPicUrl(), result.getLinkUrl());
                                }
                            });

                        } else {
                            getSafeView().safeExecute(new ViewRunnable<IRegBankDepositResultActContract.IRegBankDepositResultActView>() {
                                @Override
                                public void run(IRegBankDepositResultActContract.IRegBankDepositResultActView view) {
                                    getView().setupDefaultBanner();
                                }
                            });
                        }

                    }

                    @Override
                    public void onWrong(int code, String msg) {
                        super.onWrong(code, "");
                        // The error path also shows the default banner, so a failed request and an
                        // incomplete result leave the screen in the same state.
                        getSafeView().safeExecute(new ViewRunnable<IRegBankDepositResultActContract.IRegBankDepositResultActView>() {
                            @Override
                            public void run(IRegBankDepositResultActContract.IRegBankDepositResultActView view) {
                                getView().setupDefaultBanner();
                            }
                        });
                    }
                });
    }
}
