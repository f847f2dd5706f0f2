/*
 * Holds company licence numbers and legal-person details, each number paired with its own picture
 * list.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 企业开户-详细信息Bean
 *
 */

public class CompanyDetailInfoBean {
    public String businessLicense;
    public String orgNo;
    public String bankLicense;
    public String legal;
    public String legalIdCardNo;
    public String taxNo;
    /**
     * Every picture list starts empty rather than null, so a newly built object can be added to
     * without a null check.
     */
    public List<UploadPicBean> bankLicensePics = new ArrayList<>();
    public List<UploadPicBean> businessLicensePics = new ArrayList<>();
    public List<UploadPicBean> legalIdCardNoPics = new ArrayList<>();
    public List<UploadPicBean> orgNoPics = new ArrayList<>();
    public List<UploadPicBean> taxNoPics = new ArrayList<>();
}
