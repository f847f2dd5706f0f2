/*
 * Transfer project detail contract: the presenter fetches the detail, checks the buy condition,
 * reads raise time and checks depository registration. The view fills original-project fields,
 * transfer amounts, rates, limits and the buy button. The registration check reports through a
 * BaseBankDepositPresenter listener and also returns a Subscription for cancelling.
 */
package com.telvovan.zalbelor.contract;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;

import rx.Subscription;

/**
 * 转让项目详情契约类
 */

public interface ITransferInDetailContract {



    interface TransferInDetailPresenter{

        Subscription getTransferInDetail(String projectId);

        Subscription checkBuyCondition(boolean isDirectBuy, String projectId, String specialInvestDesc);

        // 取进入下单页面时间
        void getRaiseTime(String projectId);

        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener listener);
    }



    /**
     * Most setters take one ready value, but setupRaiseTime also takes a show flag, and
     * enableBuyRightNow switches the button on or off.
     */
    interface ITransferInDetailView extends IBaseView{
        //设置剩余时间
        void setupRemainingTime(String remainingTime);
        //设置转让金额
        void setupTransferAmount(double transferAmount);
        //下一个还款日
        void setupNextReturnTime(String date);
        //原项目头部名称
        void setupOriginalProjectName(String title);
        //原项目头部
        void setupSecurityInfo(String security,String additionalRate);
        //原始年利率
        void setupOriAnnualInterestRate(String oriInterestRate);
        //原项目项目期限
        void setupProjectValueTime(String duration);

        // 设置提前还款时间
        void setupRaiseTime(boolean show, String raiseTime);

        //原项目项目还款方式
        void setupProjectRepayType(String repaymentType);
        //显示转让项目名称
        void setuptProjectTransferSelector(String selector);
        //转让项目类型
        void setupProjectType(String type);
        //剩余可承接金额
        void setupRemainingUndertake(double reUndertake);
        //转让利率
        void setupTransferRate(double transferRate);
        //承受单价
        void setupUndertakePrice(double price);
        //最小投资金额
        void setupTenderMinAmount(double minAmount);
        //立即购买文字显示
        void setupBuyRightNowText(String text);
        // 立即购买按钮激活
        void enableBuyRightNow(boolean enable);

        /**
         * Takes two longs, old and amount, unlike the double amounts used elsewhere in this view.
         */
        void setupPrecent(long old, long amount);
    }

}
