/*
 * Contract for the smart-invest purchase screen: the presenter loads coupons, balance, project
 * detail and evaluation status, computes expected earnings, toggles default protocol consent and
 * checks buy conditions before ordering. The view receives rate, amount, limit, coupon, protocol
 * and dialog updates. Only isRegBankDeposit returns a Subscription.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;
import com.telvovan.zalbelor.model.bean.SmartServiceCouponsBean;
import com.telvovan.zalbelor.model.bean.SmartServiceGoodsBean;

import java.util.List;

import rx.Subscription;

/**
 * 智投投资界面
 */

public interface ISmartServiceLendContract {

    interface ISmartServiceLendPresenter {

        void getCoupons(String cycle);

        void getBestCoupons(double amount);

        void getNextBestCoupons(double amount, String amountFormat);

        /**
         * hasCoupons and the no-argument getBestCoupons return state the presenter already holds,
         * unlike the void overload taking an amount, which returns nothing and so must report
         * elsewhere.
         */
        boolean hasCoupons();

        SmartServiceCouponsBean getBestCoupons();

        void checkEvaluationStatus(int channel);

        /**
         * Unlike most presenter methods here, it returns the value directly, so callers get the
         * expected earning without a view callback.
         */
        double computeExpectEarn(double amount, double rate, double bonus, int loanCircle, String circleType, String couponId, String couponRate);

        /**
         * Pairs with unSignDefaultAgreeLendProtocol; neither takes arguments, so the consent state
         * they change is kept in the presenter.
         */
        void signDefaultAgreeLendProtocol();

        void unSignDefaultAgreeLendProtocol();

        void checkLendGuide();

        boolean isOverBestCouponLimit();

        // 检查项目是否在不可购状态，如果可购，订单投资下单
        void checkBuyCondition(String userId, int reId, String productId, double originAmount, List<RechargePurchaseBean.Gift> giftBeans, double minAmount, double discountRate, double feeRate, String period , String couponId, String redisCouponId);

        // 获取账户余额
        void getBalance();

        // 检查是否有活动公告弹框提示
        void checkActiveNotice(String productId, String moneyText, String periodText);

        // 获取项目详情
        void getProjectDetail(String productId);

        /**
         * Takes a listener from BaseBankDepositPresenter, so the registration result arrives
         * through that callback, while the returned Subscription lets the caller cancel the
         * request.
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener listener);
    }

    /**
     * Setters here take values that are already computed, and the show methods that open dialogs
     * each take a project id.
     */
    interface ISmartServiceLendView extends IBaseView {

        // 设置项目具体信息
        void setGoodsBaseInfo(String projectId, String paybackMode);

        // 设置剩余可投金额
        void setRemainAmount(double remainAmount);

        // 设置已售百分比
        void setSoldPercent(long percent);

        // 设置年化利率
        void setRate(double finallyRate);

        /**
         * Receives the rate range, income start days and bonus together, apart from the single
         * finallyRate passed to setRate.
         */
        void setGoodsRateInfo(double minRate, double maxRate, double incomeStartDays, double bonus);

        // 设置可用余额
        void setBalance(double balance);

        // 设置输入投资金额
        void setInvestFactor(double finallyAmount);

        // 设置当前协议名
        void setProtocol(String protocolName, String title, String protocolUrl);

        // 设置期限
        void setPeriod(int period, String periodType);

        // 设置到期退出利率和利息
        void setVipProfitTips(String rate, String profit);

        // 设置超过期限利率和利息
        void setCouponProfitTips(String rate, String profit);

        // 设置最大可用优惠券信息
        void setBestCouponsInfo(SmartServiceCouponsBean smartServiceCouponsBean);

        // 设置购买按钮状态
        void setupBuyBtnStatus(String btnText, boolean buyEnable);

        // 是否已经获取评测状态
        void setCouldEvaluation(boolean could);

        /**
         * 情况1：新手标：提示
         * “您已完成 X 次加息叠加”或“仅新手可购买”
         * 情况2：非新手标：
         * 呈现已选协议
         */
        void setLendType(String lendType, String lendTypeImgUrl, String Tips);

        // 设置商品标签
        void setGoodsTags(List<SmartServiceGoodsBean.GoodsTag> goodsTagList);

        // 设置开始购买时输入金额限制
        void setBuyAmountLimitTips(String buyAmountLimitTips);

        // 全投时可以选择全投额度
        void setMaxLimit(double remainAmount, String amountText);

        // 可输入最小值
        void setMinAmountLimit(double minAmountInt);

        // 设置弹框提示活动信息
        void showActiveNotice(final String projectId, String activeNotice);

        // 设置风险提示弹框
        void showBuyRiskDialog(String projectId);

        // 设置维护弹框，停标
        void showServerStopDialog(String projectId);

        // 操作优惠券 、协议完成状态
        void couponsIsReady();

        // 设置购买头部引导浮层
        void setupLendGuide(boolean isShow, boolean guideHadShow);

        /**
         * Passes the isNoob flag; setLendType's comment separates the new-user project case from
         * the others.
         */
        void setIsNoob(boolean isNoob);

        /**
         * Takes no flag; it only turns on whole-number input for the buy amount.
         */
        void enableBuyAmountInputInteger();

    }
}
