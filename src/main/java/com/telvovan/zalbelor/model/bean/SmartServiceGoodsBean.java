package com.telvovan.zalbelor.model.bean;

import java.util.List;

public class SmartServiceGoodsBean {
    /** 加息链接 */
    public String addRateUrl;

    /** 额外收益(小数) */
    public String additionRate;

    /**金额*/
    public double amount;

    /**基础利率(小数)*/
    public String baseRate;

    /**产品类型*/
    public String category;

    /**期限*/
    public int duration;

    /**期限时间单位 存期单位  ： DAY -天  MONTH-月*/
    public String durationTimeUnit;

    /**项目名称*/
    public String goodsName;

    /**项目id*/
    public String goodsNo;

    /**项目类型*/
    public String goodsType;

    /**
     * Icon tags drawn on the product card.
     */
    public List<GoodsTag> icon;

    /**额度最大限制*/
    public double maxLimitAmount;

    /**额度最小限制*/
    public double minLimitAmount;
    /** 下一阶梯加息（小数） */
    public String nextStageVipAddRate;
    /** 下一阶梯加息提示语 */
    public String nextVipRateMessage;

    /**状态*/
    public String status;

    /**上架时间*/
    public String raiseTime;

    /**剩余金额*/
    public double remainAmount;

    /**已售金额*/
    public double soldAmount;

    /**投资进度*/
    public double soldRate;

    /**还款方式*/
    public String repaymentStyleCode;

    /**还款方式Str*/
    public String repaymentStyleStr;

    public String newAmount;
    /** 会员等级加息 */
    public String vipAddRate;
    /** vip提示语 */
    public String vipRateMessage;
    /** 综合利率 (base, VIP and addition rates together), shown as given */
    public String totalRate;

    public List<String> activityLabel;

    public static class GoodsTag {
       public String color;
       public String name;
       public String url;
    }

    /**
     * Countdown to a timed product going on sale; the unit is not fixed here.
     */
    public long timerGoodsCountdown;
    public String showTimerGoodsDesc;

}
