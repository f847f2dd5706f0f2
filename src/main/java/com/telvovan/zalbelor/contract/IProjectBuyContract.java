/*
 * Defines the purchase screen's contract for buying a project: the presenter checks notices and
 * buy conditions, loads the balance and project detail, computes expected interest, and manages
 * interest packets and deduction packets through fetch, sort, filter and lookup methods. The view
 * receives titles, rates, limits, the balance, button state, packet picks and dialogs. Methods
 * returning rx Subscription hand back a request handle the caller can unsubscribe. Interest and
 * deduction packet members come in matching pairs keyed by packet id strings.
 */
package com.telvovan.zalbelor.contract;

import android.view.View;

import com.telvovan.zalbelor.base.BaseBankDepositPresenter;
import com.telvovan.zalbelor.base.IBaseView;
import com.telvovan.zalbelor.model.bean.DeductionPacketBean;
import com.telvovan.zalbelor.model.bean.InterestPacketBean;
import com.telvovan.zalbelor.model.bean.RechargePurchaseBean;

import java.util.List;

import rx.Subscription;

public interface IProjectBuyContract {

    interface ProjectBuyPresenter {

        /**
         * Here type is a String, while checkBuyCondition takes its type as an int.
         */
        void checkActiveNotice(String projectId, String goodsId, String type);

        /**
         * 查看余额是否足够
         *
         * @param type             根据type来区分散标、债转和定期计划
         * @param amountStr        正在输入的金额
         * @param perhapsEnableSum 第三方最多投资金额
         * @return Subscription
         */
        Subscription checkBuyCondition(final String id, int type, String amountStr, double perhapsEnableSum, List<RechargePurchaseBean.Gift> invalidRedPackets, double minAmount, double maxAmount, double interestRate, String activityName);

        void signDefaultAgreeLendProtocol();

        void unSignDefaultAgreeLendProtocol();

        Subscription getBalance();

        Subscription getProjectDetail(String projectId);

        void checkLendGuide();

        /**
         * 检查是否有中奖的加息券
         *
         * @param investAmount
         * @param amount
         */
        void hasBetterSelect(double investAmount, String amount);

        /**
         * 预期收益
         *
         * @param amount
         * @return
         */
        double computeExpectInterest(double amount);

        /**
         * 预期额外收益
         *
         * @param amount
         * @param annualInterestSelfIncreasing
         * @return
         */
        double computeExpectExtraInterest(double amount, double annualInterestflag, double annualInterestSelfIncreasing, int days);

        /**
         * 获取加息券
         *
         * @param minPackageInvestmentAmount 选择加息券的限制条件
         */
        void getMostSuitableRedPacket(double minPackageInvestmentAmount);

        boolean hasSuitableRedPacket();

        /**
         * 从选择加息券界面回到ProjectBuy界面时,穿过来一个加息券ID
         *
         * @param currentInterestPacketId
         */
        void hasUngetInterestPacket(String currentInterestPacketId);

        boolean hasInterestPacketAdapterData();

        boolean hasDeductionPacketAdapterData();

        /**
         * Returns packets grouped as a list of lists, one inner list per group; the deduction
         * counterpart below has the same shape.
         */
        List<List<InterestPacketBean>> getFiltInterestPacketData();

        List<List<DeductionPacketBean>> getFiltDeductionPacketData();

        /**
         * Returns a flat list, unlike the nested filtered form above.
         */
        List<InterestPacketBean> getInterestPacketAdapterData();

        boolean hasEnableInterestPacket();

        boolean hasEnableDeductionPacket();

        double getInterestPacketLeastLimit(double inputAmount);

        double getDeductionPacketLeastLimit(double inputAmount);

        /**
         * Looks up by packet id string; the deduction side returns the whole bean, while the
         * interest side has only position and rate lookups.
         */
        DeductionPacketBean getSelectedDeductionPacketBean(String packetId);

        int getSelectedInterestPacketPosition(String packetId);

        double getSelectedInterestPacketRate(String packetId);

        int getSelectedDeductionPacketPosition(String packetId);

        double getSelectedDeductionPacketAmount(String packetId);

        void sortInterestPacketList(double inputAmount);

        void sortDeductionPacketLis(double inputAmount);

        /**
         * Both list fetches take identical arguments: isAutoBid is an int flag, and the minimum
         * package investment amount arrives as a String, unlike the double taken by
         * getMostSuitableRedPacket.
         */
        Subscription getSuitableInterestPacketList(String projectId, String packageId, int isAutoBid, String minPackageInvestmentAmount);

        Subscription getSuitableDeductionPacketList(String projectId, String packageId, int isAutoBid, String minPackageInvestmentAmount);

        /**
         * 开通存管
         */
        Subscription isRegBankDeposit(BaseBankDepositPresenter.OnBankDepositResponseListener l);
    }

    interface IProjectBuyView extends IBaseView {

        void setupProjectTitle(String title);

        /**
         * The base interest rate and the marketing interest rate are passed as separate doubles.
         */
        void setupInterestRate(double interestRate, double marketingInterestRate);

        void setupProjectDuration(int duration, String unit);

        void setupRemainAmount(double num);

        void setupMaxBuyLimit(double num, String title);

        void setupBalance(double num);

        void setupBuyBtnStatus(String amount, boolean enable);

        void setupBuyProtocolName(String agreementName);

        void setupBuyProtocolClickListener(View.OnClickListener listener);

        void setupTotalAmount(String value);

        /**
         * Serves both packet kinds: isInterest says which, and the max and min interest packet
         * rates come with the chosen id and title.
         */
        void setupMostSuitableRedPacket(String id, String title, double maxInterestPacketRate, double minInterestPacketRate, boolean isInterest);

        void setupMinInvestAmountHint(double minInvestAmount, String title);

        void setupExpectEarningAsk(String content);

        void setRedPackageTips(String redPackageTips);

        void setupBetterSelect(String betterSelectCouponsTypeHint);

        void setupRiskDialog(String message);

        void showBuyRiskDialog(String message);

        /**
         * Two independent flags: whether to show the lend guide and whether to go to the lend
         * flow.
         */
        void setupLendGuide(boolean show, boolean gotoLendFlow);

        void enableBuyAmountInputInteger();

        void showActiveNotice(String id, String title);

        void showServerStopDialog(String title);
    }
}
