/*
 * Drives a company registration flow. It loads saved company info by decrypting the server's
 * string with the crypt value held in preferences. It then saves the base info and the detail
 * info, each serialized and encrypted the same way, and once the detail save succeeds it opens the
 * bank deposit web page. The cached companyInfo from getCompanyInfo supplies existing picture ids,
 * a fallback bank code and the prefilled detail views, so later calls only see saved data after
 * that request has succeeded. Image uploads run per input view, and detachView cancels any still
 * running.
 */
package com.telvovan.zalbelor.model.presenter;

import android.util.SparseArray;

import com.telvovan.zalbelor.base.BaseObjectObserver;
import com.telvovan.zalbelor.base.BasePresenter;
import com.telvovan.zalbelor.contract.ICompanyRegFlowContract;
import com.telvovan.zalbelor.model.bean.BankBinBean;
import com.telvovan.zalbelor.model.bean.BankDepositUrlBean;
import com.telvovan.zalbelor.model.bean.CompanyBaseInfoBean;
import com.telvovan.zalbelor.model.bean.CompanyDetailInfoBean;
import com.telvovan.zalbelor.model.bean.CompanyInfoBean;
import com.telvovan.zalbelor.model.bean.UploadPicBean;
import com.telvovan.zalbelor.model.http.FileRequestBody;
import com.telvovan.zalbelor.model.http.IUploadFileApi;
import com.telvovan.zalbelor.model.http.RetrofitUtils;
import com.telvovan.zalbelor.preferences.AppPreferences;
import com.telvovan.zalbelor.ui.ActivityNavigator;
import com.telvovan.zalbelor.ui.views.SuperInputView;
import com.telvovan.zalbelor.utils.AESOperator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import rx.Subscription;

public class CompanyRegFlowPresenter extends
        BasePresenter<ICompanyRegFlowContract.ICompanyRegView>
        implements ICompanyRegFlowContract.ICompanyRegPresenter {
    private AppPreferences preferences;
    /**
     * Multipart uploads use their own Retrofit API rather than mServerApi.
     */
    private IUploadFileApi uploadFileApi;
    // Running uploads, keyed by the id of the input view they belong to
    private SparseArray<Subscription> uploadSubscriptions;
    /**
     * Stays null until getCompanyInfo succeeds; every reader below checks for null first.
     */
    private CompanyInfoBean companyInfo;
    /**
     * Stays null until getBankList succeeds; getBankCode uses it to map a chosen bank name back to
     * its code.
     */
    private List<BankBinBean> bankBinList;

    public CompanyRegFlowPresenter(ICompanyRegFlowContract.ICompanyRegView view) {
        attachView(view);
        preferences = AppPreferences.getInstance(view.getContext());
        uploadFileApi = RetrofitUtils.create(IUploadFileApi.class);
        uploadSubscriptions = new SparseArray<>();
    }

    @Override
    public void getCompanyInfo() {
        mServerApi.getCompanyInfo(preferences.getUid()).subscribe(new BaseObjectObserver(getView()) {

            @Override
            public void onSuccess(Object object) {
                handleCompanyInfo((String) object);
            }

            public void handleCompanyInfo(String companyInfoStr) {
                // The base observer's success handling runs before the decrypt and the view
                // updates.
                super.onSuccess(companyInfoStr);
                CompanyInfoBean bean = AESOperator.getInstance().decryptToBean(
                        preferences.getCryptValue(), companyInfoStr, CompanyInfoBean.class);
                // Cached before the view is filled, so setCompanyDetailInfo, getBankCode and
                // uploadCompanyDetailUI can use the saved data.
                companyInfo = bean;
                CompanyRegFlowPresenter.this.getView().setupUserName(bean.name);
                CompanyRegFlowPresenter.this.getView().setupCreditCode(bean.unifiedCode);
                CompanyRegFlowPresenter.this.getView().setupBankCardNo(bean.bankCardNo);
                CompanyRegFlowPresenter.this.getView().setupBankName(bean.bankDesc);
                CompanyRegFlowPresenter.this.getView().setupBankBranch(bean.subBankName);
            }
        });
    }

    @Override
    public void setCompanyBaseInfo(String corpName, String unifiedCode,
                                   String bankCardNo, String bankCode, String bankBranchName) {
        CompanyBaseInfoBean baseInfoBean = new CompanyBaseInfoBean();
        baseInfoBean.name = corpName;
        baseInfoBean.unifiedCode = unifiedCode;
        baseInfoBean.bankCardNo = bankCardNo;
        baseInfoBean.bankCode = bankCode;
        baseInfoBean.subBankName = bankBranchName;
        // The bean is encrypted into a string with the preferences crypt value and sent together
        // with the user id.
        mServerApi.saveCompanyBaseInfo(
                preferences.getUid(), AESOperator.getInstance().encryptJson(
                        preferences.getCryptValue(), baseInfoBean)).subscribe(new BaseObjectObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Only after a successful save does the view switch to the detail-info step.
                CompanyRegFlowPresenter.this.getView().replaceInputCompanyDetailInfoFrag();
            }
        });
    }

    @Override
    public void setCompanyDetailInfo(String corpLegal, String legalIdCardNo,
                                     String bankLicense, String businessLicense,
                                     String taxNo, String orgNo, String legalIdPic,
                                     String bankLicensePic, String businessLicensePic,
                                     String taxNoPic, String orgNoPic) {
        CompanyDetailInfoBean detailInfoBean = new CompanyDetailInfoBean();
        detailInfoBean.legal = corpLegal;
        detailInfoBean.legalIdCardNo = legalIdCardNo;
        detailInfoBean.bankLicense = bankLicense;
        detailInfoBean.businessLicense = businessLicense;
        detailInfoBean.taxNo = taxNo;
        detailInfoBean.orgNo = orgNo;
        // Each id stays empty unless saved company info holds at least one picture of that kind.
        // In that case it takes the id of the first saved picture, which is sent with the new
        // picture value.
        String bankLicensePicUuid = "";
        String businessLicenseUuid = "";
        String legalIdCardNoUuid = "";
        String orgNoUuid = "";
        String taxNoUuid = "";
        if (companyInfo != null) {
            if (companyInfo.bankLicensePics != null && !companyInfo.bankLicensePics.isEmpty()) {
                bankLicensePicUuid = companyInfo.bankLicensePics.get(0).id;
            }
            if (companyInfo.businessLicensePics != null && !companyInfo.businessLicensePics.isEmpty()) {
                businessLicenseUuid = companyInfo.businessLicensePics.get(0).id;
            }
            if (companyInfo.legalIdCardNoPics != null && !companyInfo.legalIdCardNoPics.isEmpty()) {
                legalIdCardNoUuid = companyInfo.legalIdCardNoPics.get(0).id;
            }
            if (companyInfo.orgNoPics != null && !companyInfo.orgNoPics.isEmpty()) {
                orgNoUuid = companyInfo.orgNoPics.get(0).id;
            }
            if (companyInfo.taxNoPics != null && !companyInfo.taxNoPics.isEmpty()) {
                taxNoUuid = companyInfo.taxNoPics.get(0).id;
            }
        }
        // Each document list receives exactly one entry, built from the saved id and the picture
        // string passed in.
        detailInfoBean.bankLicensePics.add(new UploadPicBean(bankLicensePicUuid, "", bankLicensePic));
        detailInfoBean.businessLicensePics.add(new UploadPicBean(businessLicenseUuid, "", businessLicensePic));
        detailInfoBean.legalIdCardNoPics.add(new UploadPicBean(legalIdCardNoUuid, "", legalIdPic));
        detailInfoBean.orgNoPics.add(new UploadPicBean(orgNoUuid, "", orgNoPic));
        detailInfoBean.taxNoPics.add(new UploadPicBean(taxNoUuid, "", taxNoPic));
        mServerApi.saveCompanyDetailInfo(
                preferences.getUid(), AESOperator.getInstance().encryptJson(
                        preferences.getCryptValue(), detailInfoBean)).subscribe(new BaseObjectObserver<Object>(getView()) {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // The loading dialog is shown again for the follow-up bank deposit request that
                // starts on the next line.
                CompanyRegFlowPresenter.this.getView().showLoadingDialog(null);
                openBankDeposit();
            }
        });
    }

    private void openBankDeposit() {
        mServerApi.openCompanyBankDeposit().subscribe(new BaseObjectObserver(getView()){
            @Override
            public void onSuccess(Object object) {
                handleBankDepositUrl((BankDepositUrlBean) object);
            }

            public void handleBankDepositUrl(BankDepositUrlBean urlBean){
                super.onSuccess(urlBean);
                // Opens the bank deposit web page, posting the formatted parameters to the
                // returned URL; the null and 0.0 arguments are passed as they stand.
                ActivityNavigator.openWebBankDeposit(CompanyRegFlowPresenter.this.getView().getContext(),
                        urlBean.postUrl, urlBean.formatPostParams(), null, 0.0);
            }
        });
    }

    @Override
    public void getBankList() {
        mServerApi.getBankList().subscribe(new BaseObjectObserver<BankBinBean>(getView()) {
            @Override
            public void onSuccess(List<BankBinBean> data, int total) {
                super.onSuccess(data, total);
                // The full beans are kept so a name picked from the dialog can be mapped back to
                // its code.
                bankBinList = data;
                List<String> bankList = new ArrayList<String>(data.size());
                for (BankBinBean bean : data) {
                    bankList.add(bean.bankName);
                }
                // The dialog receives only the names, in the order the server sent them.
                CompanyRegFlowPresenter.this.getView().showBankListDialog(bankList.toArray(new String[0]));
            }
        });
    }

    @Override
    public String getBankCode(String bankName) {
        if (bankBinList == null || bankBinList.size() <= 0) {
            if (companyInfo != null) {
                return companyInfo.bankCode;
            }
            return "";
        }
        for (BankBinBean bean : bankBinList) {
            if (bean.bankName.equals(bankName)) {
                return bean.bankCode;
            }
        }
        if (companyInfo != null) {
            return companyInfo.bankCode;
        }
        return "";
    }

    @Override
    public void uploadImage(final SuperInputView view, final File file) {
        FileRequestBody requestBody = new FileRequestBody(file, new FileRequestBody.OnProgressListener() {
            @Override
            public void onProgress(long totalBytes, long uploadedBytes) {
                // The multiplication is done in long before dividing, so large files don't
                // overflow; 512 of 2048 bytes gives 25.
                int progress = (int) (uploadedBytes * 100 / totalBytes);
                CompanyRegFlowPresenter.this.getView().setUploadProgress(view, progress);
            }
        });
        // Cancel an upload still running for the same input view
        Subscription uploadSubscription = uploadSubscriptions.get(view.getId());
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }

        // The file is sent under the form field "uploadFile" with its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);

        // The request runs on the IO scheduler, and results come back on the main thread, where
        // the view is touched.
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
                        // On failure the progress is set to 100 so the view's progress display
                        // completes.
                        CompanyRegFlowPresenter.this.getView().setUploadProgress(view, 100);
                    }

                    public void handleUploadResult(UploadPicBean bean) {
                        super.onSuccess(bean);
                        // The view receives the server's uuid for the picture together with the
                        // local file path.
                        CompanyRegFlowPresenter.this.getView().onUploadSuccess(view, bean.uuid, file.getAbsolutePath());
                    }
                });
        // The new subscription replaces any earlier entry under this view's id.
        uploadSubscriptions.put(view.getId(), uploadSubscription);
    }

    @Override
    public void uploadCompanyDetailUI() {
        // Does nothing until getCompanyInfo has cached data; each document view is filled only
        // when at least one saved picture exists, using the first.
        if (companyInfo != null) {
            getView().setupLegalNameView(companyInfo.legal);
            if (companyInfo.legalIdCardNoPics != null && !companyInfo.legalIdCardNoPics.isEmpty()) {
                UploadPicBean bean = companyInfo.legalIdCardNoPics.get(0);
                getView().setupLegalIdNoView(companyInfo.legalIdCardNo, bean.uuid, bean.url);
            }
            if (companyInfo.bankLicensePics != null && !companyInfo.bankLicensePics.isEmpty()) {
                UploadPicBean bean = companyInfo.bankLicensePics.get(0);
                getView().setupBankLicenseView(companyInfo.bankLicense, bean.uuid, bean.url);
            }
            if (companyInfo.businessLicensePics != null && !companyInfo.businessLicensePics.isEmpty()) {
                UploadPicBean bean = companyInfo.businessLicensePics.get(0);
                getView().setupBusinessLicenseView(companyInfo.businessLicense, bean.uuid, bean.url);
            }
            if (companyInfo.taxNoPics != null && !companyInfo.taxNoPics.isEmpty()) {
                UploadPicBean bean = companyInfo.taxNoPics.get(0);
                getView().setupTaxNoView(companyInfo.taxNo, bean.uuid, bean.url);
            }
            if (companyInfo.orgNoPics != null && !companyInfo.orgNoPics.isEmpty()) {
                UploadPicBean bean = companyInfo.orgNoPics.get(0);
                getView().setupOrgNoView(companyInfo.orgNo, bean.uuid, bean.url);
            }
        }
    }

    @Override
    public void detachView() {
        // Every tracked upload still running is cancelled, so none of them calls back into the
        // detached view.
        super.detachView();
        if (uploadSubscriptions.size() > 0) {
            for (int i = 0; i < uploadSubscriptions.size(); i++) {
                Subscription uploadSubscription = uploadSubscriptions.valueAt(i);
                if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
                    uploadSubscription.unsubscribe();
                }
            }
        }
    }
}
