package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * bean for 账户设置->个人账户 显示基本信息
 *
 */

public class CompatriotBean {

    /**
     * idCardNo : 快-29e6e061e64552c7b6ee6f24960c2d08
     * idCardType : 0
     * uid : fad13ded64f411e7a47f0016322ebe00
     * idCardTypeDesc: 身份证
     * name : face**test
     * depositoryStatus : 0 存管账户状态 0 不存在  1 正常 2 异常（冻结）
     */
    public String idCardNo;
    /**
     * idCardTypeDesc gives the display text for idCardType.
     */
    public int idCardType;
    public String uid;
    public String name;
    /**
     * 0 means no account, 1 normal, 2 abnormal or frozen.
     */
    public int depositoryStatus;
    public String idCardTypeDesc;
    /**
     * May be null.
     */
    public List<UploadPicBean> idCardNoPics;

}
