/*
 * One recharge record, with amounts and status kept as strings; getStatusDesc maps the status code
 * to display text.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * 充值记录数据
 */
public class RecordRechargeListBean {
    public String orderId;
    public String submitTime;
    public String title;
    public String orderType;
    public String amount;
    public String fee;
    public String status;
    public String failedReason;
    public String memo;


    /**
     * 充值状态 01、02--处理中 03--成功 04--失败
     *
     * @return 状态描述
     */
    public String getStatusDesc() {
        String content = "状态未知";
        // Switching on a null status throws NullPointerException; any code outside 01–04, such as
        // "05", keeps the default "状态未知".
        switch (status) {
            case "01":
            case "02":
                content = "处理中";
                break;
            case "03":
                content = "成功";
                break;
            case "04":
                content = "失败";
                break;
        }
        return content;
    }

    public boolean isShowReason;
}
