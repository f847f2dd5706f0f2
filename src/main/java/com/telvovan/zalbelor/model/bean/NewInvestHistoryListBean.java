package com.telvovan.zalbelor.model.bean;

import com.telvovan.zalbelor.model.dictionary.InvestHistoryStatus;

/**
 * 【优】投资记录列表
 */

public class NewInvestHistoryListBean {

    public String orderNo;      // 订单号
    public String uid;          //用户uid
    public double purchaseShare;//购买的标的份额
    public String dueTime;      // 到期时间
    /**
     * Count of days; per the comment the display unit follows it, e.g. 45 shows in days, 90 in
     * months, 800 in years.
     */
    public int totalDays;       //持有时间（单位 日，即<=60为天，>60&&<=720为 月，>720为年）
    public String lendStatus;   //标的状态描述 申请中 等待复核
    public String goodsType;    //产品类型
    public String goodsNo;      //产品编号
    public String annualizedRate; //年化率
    public String totalRate;    //综合年化率
    public String userBenefitRate; //用户福利年化率
    public String baseEarnings; //基础收益 单位：元
    public String addEarnings;  //加息收益 单位：元 显示：加息x%
    public String couponRate;   //卡券加息 显示：加息x%
    public String title;        //购买项目编号
    public String tradeTime;    //购买时间
    public String valueTime;    //生效时间
    public String finishTime;   //成标时间
    /**
     * 标的还款方式
     *
     * 等额本息：按月付息
     * 到期还本付息
     * 按月付息 逐月还本付息(先息后本)
     * 商户自行展示
     * 一次性还款
     * 循环还款
     * 担保贷款
     * 公益标
     */

    public String repaymentStyleDesc;
    public String periodDesc;   //投资期限
    public String origin;       //来源:App ,Market,Web（目前支持这三个值的段展示）

    /**
     * 标的状态描述
     *
     * @return
     */
    public String getLendStatus() {
        // Turns lendStatus into text; unknown keys rely on getEnumByKey not returning null.
        return InvestHistoryStatus.getEnumByKey(lendStatus).getDesc();
    }
}
