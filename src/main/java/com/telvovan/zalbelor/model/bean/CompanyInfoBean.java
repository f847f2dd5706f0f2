package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * bean for 账户设置->企业账户->显示基本信息和详细信息
 *
 */

public class CompanyInfoBean {

    /**
     * bankDesc : DEPOSITING
     * uid : 70c8d2b0209411e7aba44125cn0d875e
     * name : face**test
     * unifiedCode :
     * bankCode: BOC
     * bankCardNo: 236**66
     * subBankName: test
     * businessLicense : 236**66
     * orgNo : 236**66
     * bankLicense : 236**66
     * legal : 236**66
     * legalIdCardNo : 236**66
     * taxNo : 236**66
     * depositoryStatus : 0 存管账户状态 0 不存在  1 正常 2 异常（冻结）
     */
    public String bankDesc;
    /**
     * The same fields as CompanyDetailInfoBean, but these lists are not preset and may be null
     * after parsing.
     */
    public String uid;
    public String name;
    public String unifiedCode;
    public String bankCode;
    public String bankCardNo;
    public String subBankName;
    public String businessLicense;
    public String orgNo;
    public String bankLicense;
    public String legal;
    public String legalIdCardNo;
    public String taxNo;
    /**
     * 0 means no account, 1 normal, 2 abnormal or frozen.
     */
    public int depositoryStatus;
    public List<UploadPicBean> bankLicensePics;
    public List<UploadPicBean> businessLicensePics;
    public List<UploadPicBean> legalIdCardNoPics;
    public List<UploadPicBean> orgNoPics;
    public List<UploadPicBean> taxNoPics;

}
