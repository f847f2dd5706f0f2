/*
 * One withdrawal record; it carries subStatusDesc and withdrawTypeDesc as given and has no
 * status-to-text method, plus a list of progress steps.
 */
package com.telvovan.zalbelor.model.bean;

import java.util.List;

/**
 * 提现记录数据
 */
public class RecordWithdrawListBean {

    public String subStatusDesc;
    public String subStatus;

    public String orderId;
    public String submitTime;
    public String title;
    public String orderType;
    public String amount;
    public String fee;
    public String status;
    public String withdrawTypeDesc;
    public String memo;
    public List<ProgressVOListBean> progressVOList;


    public boolean isShowProgress;



    /**
     * A single progress step; flag is an int code and enable a boolean, and neither is interpreted
     * in this class.
     */
    public static class ProgressVOListBean {
        public int flag;
        public String operateTime;
        public String title;
        public boolean enable;
    }
}
