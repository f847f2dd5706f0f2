/*
 * Holds the values for one product-list entry as plain properties on top of BaseProjectBean, with
 * no logic of its own: each setter stores its argument and each getter returns it. Rates, limits
 * and shares are mostly doubles, while descriptions, dates and several codes are text. Some values
 * are public fields that are read and written directly, including a countdown group with
 * millisecond values and a server clock reading. No call order is required, and an unset field
 * keeps its Java default of null, 0, 0.0 or false.
 */
package com.telvovan.zalbelor.model.bean;

/**
 * Because this extends BaseProjectBean, an instance can be passed wherever that type is expected,
 * and it carries these extra fields with it.
 */
public class XplanListBean extends BaseProjectBean{
    private String sellerUid;
    /**
     * Stored as text, unlike the double limit amounts, so it is returned exactly as it was set,
     * with no parsing or rounding.
     */
    private String newUserRemainAmount;
    private String assetType;
    private String bizCategoryStr;
    private double maxLimitAmount;
    private String transferCondition;
    /**
     * day and month are independent ints, and setting one leaves the other unchanged.
     */
    private int day;
    private double purchasedShare;
    private String securityLevel;
    private String goodsTypeDesc;
    private String repaymentStyleStr;
    private double minLimitAmount;
    private String statusDesc;
    private double goodsPrice;
    private String valueTime;
    private String goodsBizType;
    private String marketDesc;
    private double additionRate;
    private String durationDesc;
    private String valueTimeStr;
    private int month;
    private String goodsType;
    private String market;
    private double goodsShare;
    private double annualizedRate;
    private String securityLevelDesc;
    private double residualShare;
    private double baseRate;
    private double earnings;
    private double soldRate;
    /**
     * Public as well as wrapped by isRecommended and setRecommended, so code can change it without
     * going through the setter.
     */
    public boolean recommended;
    private String nextRepayDate;
    private double serviceFee;

    public String getNewUserRemainAmount() {
        return newUserRemainAmount;
    }

    public void setNewUserRemainAmount(String newUserRemainAmount) {
        this.newUserRemainAmount = newUserRemainAmount;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(String securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getSecurityLevelDesc() {
        return securityLevelDesc;
    }

    public void setSecurityLevelDesc(String securityLevelDesc) {
        this.securityLevelDesc = securityLevelDesc;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public void setRecommended(boolean recommended) {
        this.recommended = recommended;
    }

    public String getNextRepayDate() {
        return nextRepayDate;
    }

    public void setNextRepayDate(String nextRepayDate) {
        this.nextRepayDate = nextRepayDate;
    }


    public void setAdditionRate(double additionRate) {
        this.additionRate = additionRate;
    }

    public double getAdditionRate() {
        return additionRate;
    }

    public void setAnnualizedRate(double annualizedRate) {
        this.annualizedRate = annualizedRate;
    }

    public double getAnnualizedRate() {
        return annualizedRate;
    }

    public void setAssetType(String assetType) {
        this.assetType = assetType;
    }

    public String getAssetType() {
        return assetType;
    }

    public void setBaseRate(double baseRate) {
        this.baseRate = baseRate;
    }

    public double getBaseRate() {
        return baseRate;
    }

    public void setBizCategoryStr(String bizCategoryStr) {
        this.bizCategoryStr = bizCategoryStr;
    }

    public String getBizCategoryStr() {
        return bizCategoryStr;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setDurationDesc(String durationDesc) {
        this.durationDesc = durationDesc;
    }

    public String getDurationDesc() {
        return durationDesc;
    }

    /**
     * Takes an int even though earnings is a double. The argument is widened when assigned, so
     * only whole values can be stored here, while getEarnings still returns a double; passing 12
     * makes the getter return 12.0.
     */
    public void setEarnings(int earnings) {
        this.earnings = earnings;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setGoodsBizType(String goodsBizType) {
        this.goodsBizType = goodsBizType;
    }

    public String getGoodsBizType() {
        return goodsBizType;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsShare(double goodsShare) {
        this.goodsShare = goodsShare;
    }

    public double getGoodsShare() {
        return goodsShare;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsTypeDesc(String goodsTypeDesc) {
        this.goodsTypeDesc = goodsTypeDesc;
    }

    public String getGoodsTypeDesc() {
        return goodsTypeDesc;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMarket() {
        return market;
    }

    public void setMarketDesc(String marketDesc) {
        this.marketDesc = marketDesc;
    }

    public String getMarketDesc() {
        return marketDesc;
    }

    public void setMaxLimitAmount(double maxLimitAmount) {
        this.maxLimitAmount = maxLimitAmount;
    }

    public double getMaxLimitAmount() {
        return maxLimitAmount;
    }

    /**
     * Takes an int while setMaxLimitAmount takes a double. A fractional minimum cannot be passed
     * here, and the widened value comes back as a double, so 100 is returned as 100.0.
     */
    public void setMinLimitAmount(int minLimitAmount) {
        this.minLimitAmount = minLimitAmount;
    }

    public double getMinLimitAmount() {
        return minLimitAmount;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }



    public void setPurchasedShare(double purchasedShare) {
        this.purchasedShare = purchasedShare;
    }

    public double getPurchasedShare() {
        return purchasedShare;
    }

    public void setRepaymentStyleStr(String repaymentStyleStr) {
        this.repaymentStyleStr = repaymentStyleStr;
    }

    public String getRepaymentStyleStr() {
        return repaymentStyleStr;
    }

    public void setResidualShare(double residualShare) {
        this.residualShare = residualShare;
    }

    public double getResidualShare() {
        return residualShare;
    }


    public void setSellerUid(String sellerUid) {
        this.sellerUid = sellerUid;
    }

    public String getSellerUid() {
        return sellerUid;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setSoldRate(double soldRate) {
        this.soldRate = soldRate;
    }

    public double getSoldRate() {
        return soldRate;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setTransferCondition(String transferCondition) {
        this.transferCondition = transferCondition;
    }

    public String getTransferCondition() {
        return transferCondition;
    }

    public void setValueTime(String valueTime) {
        this.valueTime = valueTime;
    }

    public String getValueTime() {
        return valueTime;
    }

    public void setValueTimeStr(String valueTimeStr) {
        this.valueTimeStr = valueTimeStr;
    }

    public String getValueTimeStr() {
        return valueTimeStr;
    }

    /**
     * Public with no accessor and explicitly false, so a new instance counts as not full until a
     * caller assigns the field.
     */
    public boolean isFullProject = false;
    /**
     * Public with no accessor, so it is read and written as a field.
     */
    public String goodsNo;

    public String markRuleValue;//新用户标签

    /**
     * Kept as text, separate from the double annualizedRate. Neither value is derived from the
     * other in this class, so both must be set on their own.
     */
    public String oriAnnualizedRate;

    public String getOriAnnualizedRate() {
        return oriAnnualizedRate;
    }

    public void setOriAnnualizedRate(String oriAnnualizedRate) {
        this.oriAnnualizedRate = oriAnnualizedRate;
    }

    //限时产品
    public boolean needShowTimerGoods;//是否是限时产品
    public String showTimerGoodsDesc;//限时产品描述
    /**
     * Both countdowns are plain longs with no update logic here, so they keep their assigned
     * values until a caller changes them.
     */
    public long residualOpenTime;//距离开始销售剩余时间（毫秒）
    public long timerGoodsCountdown;//距离售罄剩余时间（毫秒）
    public String gt;//预热限时专享
    public String openTimeDesc;//开启时间
    /**
     * Stored alongside the countdowns. This class does no arithmetic between this value, the
     * countdowns and any local clock.
     */
    public long currentSystemTimeMillis;//服务器的当前毫秒数


}
