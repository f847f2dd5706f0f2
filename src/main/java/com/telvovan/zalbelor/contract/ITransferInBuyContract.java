/*
 * Purchase contract for a transfer project: the presenter fetches detail, balance and buy
 * condition as cancellable Subscriptions, toggles default protocol consent and checks notices and
 * the lend guide. The view shows title, duration, rates, limits and dialogs, and receives amount,
 * share, earning and price values through its save methods.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

/**
 * 转让项目投资契约类
 */

public interface ITransferInBuyContract {


    interface TransferInBuyPresenter {

        // 获取转让项目详情
        Subscription getTransferInDetail(final String projectId);

        // 检查项目是否在不可购状态，如果可购，订单投资下单
        Subscription checkBuyCondition(final String projectId, final String userId, final double amount, final double price, final double maxRate);

        // 获取账户余额
        Subscription getBalance();

        /**
         * Pairs with unSingDefaultAgreeProtocol; neither takes arguments, so the consent state
         * stays inside the presenter.
         */
        void signDefaultAgreeProtocol();

        void unSingDefaultAgreeProtocol();

        // 检查是否有活动公告弹框提示
        void checkActiveNotice(String projectId, String moneyText, String periodText);


        void checkLendGudie();

    }


    /**
     * Setters here take raw doubles for balance, limits and rates, so formatting is left to the
     * view, and the save methods pass values to the view for keeping.
     */
    interface ITransferInBuyView extends IBaseView {

        // 显示项目标题
        void setupProjectTitle(String title);

        // 显示项目期限
        void setupProjectDuration(String duration);

        // 显示可投余额
        void setupBalance(double balance);

        // 显示项目剩余可投金额
        void setupRemainAmount(double remainAmount);

        // 设置项目最大可投金额及判断按钮是否可点击
        void setupMaxBuyLimit(double maxBuyLimit);

        // 设置原始利率及加息
        void setupInterestRate(double projectInterestRate, double projectIncreaseRate);

        // 设置还本利息方式
        void setupRepayment(String repayment);

        // 设置最小受让最低额度
        void setupMinInvestAmountHint(double amount);

        // 设置弹框提示活动信息
        void showActiveNotice(String detailId, String activeNotice);

        // 设置风险提示弹框
        void showBuyRiskDialog(String detailId);

        // 设置购买头部引导浮层
        void setupLendGuide(boolean isShowLendGuide, boolean guideHadShow);

        /**
         * 保存投资金额
         *
         * @param amount 投资金额
         */
        void saveTransferAmount(double amount);

        /**
         * @param amount 受让份额
         */
        void saveminRedidualAmount(double amount);
        /**
         * @param amount 受让金额
         */
        void saveTotalEarn(double amount);

        /**
         * @param price 折让或溢价
         */
        void saveTransferPrice(double price);










        // 始终激活按钮
        void enableTransferButton();

    }

}
