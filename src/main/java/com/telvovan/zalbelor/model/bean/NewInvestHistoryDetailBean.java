package com.telvovan.zalbelor.model.bean;

import java.io.Serializable;

/**
 * 【优】投资记录详情
 */

public class NewInvestHistoryDetailBean implements Serializable {

    public String orderNo;              // 订单号
    public String agreementId;          // 协议编号
    public String assetsNo;             // 标的编号
    public String goodsNo;              // 产品编号
    /**
     * Product type code, one of the six values in this comment.
     */
    public String goodsType;            // 产品类型 1 N散标 2 NS直投 3 NX智投 4 NJ企业 5 NXplan 6 NR软赚
    public String title;                // 投资标题
    public String repaymentStyleDesc;   // 还款方式
    public double purchaseShare;        // 标的份额即我的投资额
    public double redPacketEarnings;    // 抵扣红包收益
    /**
     * Display as "加息x%", formatting this value.
     */
    public double couponRate;           // 卡券加息 显示：加息x%
    public double couponEarnings;       // 卡券收益
    public double userBenefitRate;      // 用户福利利率
    public double userBenefitEarnings;  // 用户福利收益
    public double continuedInvestReward;// 继续投资奖励
    public double totalRate;            // 综合年化收益率
    public double annualizedRate;       // 年化收益率 点击年化收益弹框使用
    public double earnings;             // 收益
    public String earningsName;         // 收益名称
    public double totalEarnings;        // 总收益 累计收益
    public String  finishTime;          // 成标时间
    public String  tradeTime;           // 购买时间
    public String  valueTime;           // 生效时间
    public String  dueTime;             // 到期时间（回款时间）
    /**
     * A string here, while the list bean holds totalDays as an int.
     */
    public String totalDays;            // 投资天数
    public String periodDesc;           // 投资期限
    public String lendStatus;           // 标的状态描述
    public String  giftName;            // 优惠券标题
    public String userLevel;            // 用户等级
    public String origin;               // app投资标志
    public String userBenefitName;      // 用户福利名称
}
