/*
 * Declares the company registration flow. The view swaps in the info and detail input fragments,
 * tracks image uploads per SuperInputView, and fills each document as a URL, a thumbnail URL and a
 * number. The presenter loads company info, uploads an image File for a given input, submits basic
 * and detail info as strings, and maps bank names to codes.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.ui.views.SuperInputView;

import java.io.File;

public interface ICompanyRegFlowContract {

    interface ICompanyRegView extends IBaseView {
        void replaceInputCompanyInfoFrag();

        void replaceInputCompanyDetailInfoFrag();

        void insetInputCompanyInfoFrag();

        /**
         * The SuperInputView argument identifies which upload field the progress or result belongs
         * to.
         */
        void setUploadProgress(SuperInputView inputView, int progress);

        void onUploadSuccess(SuperInputView inputView, String pictureUrl, String pictureThumbUrl);

        void setupOrgNoView(String orgNoPictureUrl, String orgNoPictureThumbUrl, String orgNoNum);

        void setupTaxNoView(String taxNoPictureUrl, String taxNoPictureThumbUrl, String taxNoNum);

        void setupBankLicenseView(String bankLicensePictureUrl, String bankLicensePictureThumbUrl, String bankLicenseNum);

        void setupBusinessLicenseView(String businessLicensePictureUrl, String businessLicensePictureThumbUrl, String businessLicenseNum);

        void setupLegalIdNoView(String legalIdNoPictureUrl, String legalIdNoPictureThumbUrl, String legalIdNoNum);

        void setupLegalNameView(String legalName);

        void setupUserName(String legalName);

        void setupCreditCode(String creditCode);

        void setupBankName(String bankName);

        void setupBankBranch(String bankBranch);

        /**
         * Bank names arrive as an array, one entry per choice in the dialog.
         */
        void showBankListDialog(String[] bankName);

        void setupBankCardNo(String bankCardNo);
    }

    interface ICompanyRegPresenter {
        void getCompanyInfo();

        void uploadImage(SuperInputView superInputView, File imageFile);

        void setCompanyBaseInfo(String creditCode, String companyName, String legalName, String operatorName,String imgUrl);

        /**
         * Takes eleven string arguments in a fixed order, so callers must keep the URLs, bank
         * fields and contact fields in these positions.
         */
        void setCompanyDetailInfo(String orgNoPictureUrl, String taxNoPictureUrl, String bankCardNoPictureUrl, String bankCardNo, String bankName, String bankBranch, String businessLicensePictureUrl, String legalIdNoPictureUrl, String detailCompanyAddress, String contactsNum, String contactsName);

        void getBankList();

        String getBankCode(String bankName);

        void uploadCompanyDetailUI();
    }

}
