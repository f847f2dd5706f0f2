/*
 * Runs a compatriot registration flow with a single certificate picture. It loads saved info to
 * prefill the view, uploads the picture, saves the encrypted info, and on success opens the bank
 * deposit web page. The shared idCardPic field is set from loaded info or an upload result,
 * cleared when a new upload starts, and required before setCompatriotInfo will send anything. Only
 * one upload runs at a time, and detachView cancels it.
 */
package com.telvovan.zalbelor.model.presenter;

import android.text.TextUtils;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICompatriotRegFlowContract;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.CompatriotBean;
import com.telvovan.zalbelor.model.bean.UploadPicBean;
import com.telvovan.zalbelor.model.dictionary.CertTypeCode;
import com.telvovan.zalbelor.model.http.FileRequestBody;
import com.telvovan.zalbelor.model.http.IUploadFileApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.utils.AESOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import rx.Subscription;

public class CompatriotRegFlowPresenter extends
        BasePresenter<ICompatriotRegFlowContract.ICompatriotRegView>
        implements ICompatriotRegFlowContract.ICompatriotRegPresenter {
    private AppPreferences preferences;
    private IUploadFileApi uploadFileApi;
    /**
     * Holds the only upload in flight; starting another cancels it.
     */
    private Subscription uploadSubscription;
    /**
     * Holds the picture that will be saved; it is null while no saved or uploaded picture is
     * known.
     */
    private UploadPicBean idCardPic;

    public CompatriotRegFlowPresenter(ICompatriotRegFlowContract.ICompatriotRegView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
        uploadFileApi = RetrofitUtils.create(IUploadFileApi.class);
    }

    @Override
    public void setCompatriotInfo(String name, String idCardTypeDesc, String idCardNo) {
        // The certificate picture has to be uploaded before the info can be saved
        if (idCardPic == null || TextUtils.isEmpty(idCardPic.uuid)) {
            getView().showToast("请上传证件图片");
            // No request is made on this path, so the loading dialog is hidden here directly.
            getView().hideLoadingDialog();
            return;
        }
        CompatriotBean bean = new CompatriotBean();
        bean.name = name;
        bean.idCardType = getCertTypeCode(idCardTypeDesc);
        bean.idCardNo = idCardNo;
        // The picture list always holds exactly the current idCardPic.
        bean.idCardNoPics = new ArrayList<UploadPicBean>();
        bean.idCardNoPics.add(idCardPic);
        mServerApi.saveCompatriotInfo(
                preferences.getUid(), AESOperator.getInstance().encryptJson(preferences.getCryptValue(), bean))
                .subscribe(new BaseObjectObserver<Object>(getView()) {
                    @Override
                    public void onSuccess(Object object) {
                        super.onSuccess(object);
                        // The loading dialog is shown again for the bank deposit request that
                        // follows.
                        CompatriotRegFlowPresenter.this.getView().showLoadingDialog(null);
                        openBankDeposit();
                    }
                });
    }

    private void openBankDeposit() {
        mServerApi.openCompatriotBankDeposit().subscribe(new BaseObjectObserver(getView()) {
            @Override
            public void onSuccess(Object object) {
                handleBankDepositUrl((BankDepositUrlBean) object);
            }

            public void handleBankDepositUrl(BankDepositUrlBean urlBean) {
                super.onSuccess(urlBean);
                // Opens the bank deposit web page, posting the formatted parameters to the
                // returned URL.
                ActivityNavigator.openWebBankDeposit(CompatriotRegFlowPresenter.this.getView().getContext(),
                        urlBean.postUrl, urlBean.formatPostParams(), null, 0.0);
            }
        });
    }

    @Override
    public void getCompatriotInfo() {
        mServerApi.getCompatriotInfo(preferences.getUid()).subscribe(new BaseObjectObserver(getView()) {
            @Override
            public void onSuccess(Object object) {
                handleCompatriotInfo((String) object);
            }

            public void handleCompatriotInfo(String infoStr) {
                // The base observer's success handling runs before the decrypt and view updates.
                super.onSuccess(infoStr);
                CompatriotBean bean = AESOperator.getInstance().decryptToBean(
                        preferences.getCryptValue(), infoStr, CompatriotBean.class);
                if (bean.idCardNoPics != null && !bean.idCardNoPics.isEmpty()) {
                    // The first saved picture, with its uuid and url, is kept so the info can be
                    // saved again without a new upload.
                    idCardPic = bean.idCardNoPics.get(0);
                }
                if (!TextUtils.isEmpty(bean.idCardTypeDesc)) {
                    CompatriotRegFlowPresenter.this.getView().setupDefaultCertType(bean.idCardTypeDesc);
                }
                CompatriotRegFlowPresenter.this.getView().setupCompatriotName(bean.name);
                CompatriotRegFlowPresenter.this.getView().setupCompatriotIdNum(bean.idCardNo);
                // Only the picture view depends on idCardPic; the name and number are set
                // unconditionally.
                if (idCardPic != null) {
                    CompatriotRegFlowPresenter.this.getView().setupCompatriotIdPic(idCardPic.url);
                }
            }
        });
    }

    @Override
    public void uploadImage(final File file) {
        // Clearing first means that if this upload fails or is cancelled, setCompatriotInfo
        // refuses to save until a later upload succeeds.
        idCardPic = null;
        FileRequestBody requestBody = new FileRequestBody(file, new FileRequestBody.OnProgressListener() {
            @Override
            public void onProgress(long totalBytes, long uploadedBytes) {
                // The raw byte counts go to the view, which computes the progress itself.
                CompatriotRegFlowPresenter.this.getView().setUploadProgress(totalBytes, uploadedBytes);
            }
        });
        // Cancel an upload that is still running
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }

        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);

        uploadSubscription = uploadFileApi.uploadImage(preferences.getUid(), body)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObjectObserver(getView()) {
                    @Override
                    public void onSuccess(Object object) {
                        handleUploadResult((UploadPicBean) object);
                    }

                    @Override
                    public void onWrong(int apiCode, String errorMsg) {
                        super.onWrong(apiCode, errorMsg);
                        // Reporting 100 of 100 bytes on failure lets the view finish its progress
                        // display.
                        CompatriotRegFlowPresenter.this.getView().setUploadProgress(100L, 100L);
                    }

                    public void handleUploadResult(UploadPicBean bean) {
                        super.onSuccess(bean);
                        // idCardPic was cleared when the upload started, so a fresh bean is made
                        // and only the returned uuid is copied into it.
                        if (idCardPic == null) {
                            idCardPic = new UploadPicBean();
                        }
                        idCardPic.uuid = bean.uuid;
                        CompatriotRegFlowPresenter.this.getView().onUploadSuccess(file);
                    }
                });
    }

    @Override
    public List<String> getCompatriotInfoList() {
        // Descriptions follow the declaration order of CertTypeCode.
        List<String> list = new ArrayList<String>();
        CertTypeCode[] codes = CertTypeCode.values();
        for (CertTypeCode code : codes) {
            list.add(code.getDesc());
        }
        return list;
    }

    private int getCertTypeCode(String desc) {
        // Maps the chosen description back to its numeric type code through the enum lookup.
        return CertTypeCode.getEnumByDesc(desc).getCode();
    }

    @Override
    public void detachView() {
        // A running upload is cancelled after the base detach, so its callbacks no longer reach
        // the view.
        super.detachView();
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
    }
}
